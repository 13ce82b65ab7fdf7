package app.office.document.render;

import java.util.ArrayList;

/** The polygons a clipper operation gives back. */
public final class PolygonList {
    public final ArrayList<PointList> polygons = new ArrayList<>();

    public void add(PointList polygon) {
        polygons.add(polygon);
    }

    public PointList get(int index) {
        return polygons.get(index);
    }

    public int getCount() {
        return polygons.size();
    }
}
