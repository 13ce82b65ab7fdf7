package app.render;

/** A segment of a subpath; points are packed float pairs (x in the low 32 bits). */
public abstract class PathBase {
    /** Bumped by onChanged whenever the segment's points are edited in place. */
    public int version;

    public abstract long getStartPoint();

    public abstract long getEndPoint();

    public abstract boolean accept(PathVisitor pathVisitor);

    /** Releases the segment's points. */
    public abstract void finish();

    public abstract PathBase copy();

    public abstract void transform(Matrix2 matrix);

    public void onChanged() {
        version++;
    }
}
