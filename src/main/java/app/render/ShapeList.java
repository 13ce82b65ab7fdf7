package app.render;

import java.util.ArrayList;

/** The corner points of a 3D face, in order. */
public class ShapeList {
    public final ArrayList<Point2D> points = new ArrayList<>();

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
