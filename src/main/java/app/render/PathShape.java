package app.render;

/** A shape made of path segments of one path type; transform moves its points. */
public abstract class PathShape {
    public final int pathType;

    public PathShape(int pathType) {
        this.pathType = pathType;
    }

    public abstract void transform(TransformMatrix transform);
}
