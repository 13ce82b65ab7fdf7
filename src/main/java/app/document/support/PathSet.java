package app.document.support;

/**
 * One polyline of a subpath, as its points (app.render.Point2D). It is open when the source kept
 * it open; GeometryBuilder marks it outer, or inner when it lies wholly inside another polyline of
 * the same subpath (a hole).
 */
public final class PathSet extends PathContainer {
    public final boolean open;
    public boolean outer = true;

    public PathSet(int capacity, boolean open) {
        super(capacity);
        this.open = open;
    }

    public final void setOuter(boolean outer) {
        this.outer = outer;
    }
}
