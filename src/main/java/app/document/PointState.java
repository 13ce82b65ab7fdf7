package app.document;

/**
 * How one packed path point is to be read: per axis, whether its coordinate is relative (a fraction
 * of the converter's frame, see Floats.decode) or absolute. ArcPathBuilder keeps one beside each
 * vertex and makes plain ones (both false) for points it has already decoded; PointMapper makes
 * one from a shape's horizontal and vertical modes.
 */
public final class PointState {
    public final boolean relativeX;
    public final boolean relativeY;
    /** The point this state was made for (of); 0 for a state made without one. */
    public final long point;

    public PointState(boolean relativeX, boolean relativeY) {
        this(0L, relativeX, relativeY);
    }

    private PointState(long point, boolean relativeX, boolean relativeY) {
        this.point = point;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
    }

    public static PointState of(long point, boolean relativeX, boolean relativeY) {
        return new PointState(point, relativeX, relativeY);
    }

    public boolean isPlain() {
        return !relativeX && !relativeY;
    }
}
