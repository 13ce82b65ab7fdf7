package app.render;

import java.util.ArrayList;

/** The corner points of a 3D face, in order; closed when the last point joins the first. */
public class ShapeList implements PointCollection<Point2D> {
    public final ArrayList<Point2D> points;
    public boolean closed;

    public ShapeList() {
        this(0, false);
    }

    public ShapeList(int capacity, boolean closed) {
        this.points = new ArrayList<>(Math.max(capacity, 0));
        this.closed = closed;
    }

    @Override
    public final void add(Point2D point) {
        points.add(point);
    }

    public final Point2D get(int index) {
        return points.get(index);
    }

    public final int size() {
        return points.size();
    }

    public final int count() {
        return points.size();
    }

    public final Point2D getPoint(int index) {
        return points.get(index);
    }

    public final int getPointCount() {
        return points.size();
    }
}
