package chart.render.plot.util;

import java.util.ArrayList;

/** A group of chart shapes drawn together, shifted by its transform when one is set. */
public class ShapeGroup {
    public Translation transform;
    public ArrayList<ShapeGroup> children = new ArrayList<>();

    public final void add(ShapeGroup child) {
        children.add(child);
    }

    public final int size() {
        return children.size();
    }
}
