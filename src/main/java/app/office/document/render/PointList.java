package app.office.document.render;

import java.util.ArrayList;

/** One polygon of the clipper: its corners in order; the last joins back to the first. */
public final class PointList {
    public final ArrayList<DoublePoint> points = new ArrayList<>();

    public void add(DoublePoint point) {
        points.add(point);
    }

    public DoublePoint get(int index) {
        return points.get(index);
    }

    public int getCount() {
        return points.size();
    }
}
