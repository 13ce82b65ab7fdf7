package app.render;

import java.util.ArrayList;

/** The corner points of a 3D face, in order. */
public class ShapeList implements PointCollection<Point2D> {
    public final ArrayList<Point2D> points = new ArrayList<>();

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
}
