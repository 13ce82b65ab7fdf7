package chart.render.plot;

import app.render.ItemMetrics;
import chart.render.plot.util.Layer;
import java.util.HashMap;

/**
 * What a plot draws into: numbered layers (created on first use), the metrics of the default
 * font, and sizes packed as float pairs (x or width in the low 32 bits).
 */
public class RenderContext {
    public final HashMap<Integer, Layer> layers = new HashMap<>();
    public ItemMetrics metrics;
    public long labelBox;
    public long maxLabelSize;
    public float defaultExtent;

    public final Layer getLayer(int index) {
        Layer layer = layers.get(index);
        if (layer == null) {
            layer = new Layer();
            layers.put(index, layer);
        }
        return layer;
    }

    public final float getDefaultExtent() {
        return defaultExtent;
    }
}
