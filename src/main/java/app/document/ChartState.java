/*
 * Plain holder of chart drawing state: a layout engine, a label builder, an index, a counter and a
 * cache of visitables keyed by render context.
 */
package app.document;

import app.render.ChartLayoutEngine;
import app.render.Visitable;
import java.util.HashMap;

public final class ChartState {
    public ChartLayoutEngine model;
    public TextBoxAnimationBuilder labels;
    public int index = 0;
    public HashMap<RenderContext, Visitable> cache = new HashMap<>();
    public int count = 0x0;
}
