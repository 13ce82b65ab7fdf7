package chart.render.plot.util;

import java.util.ArrayList;

/**
 * One drawing layer of a chart: the shapes drawn on it, in drawing order.
 */
public final class Layer {
    public final ArrayList<Object> children = new ArrayList<>();

    public Layer() {
    }

    public void add(Object shape) {
        children.add(shape);
    }
}
