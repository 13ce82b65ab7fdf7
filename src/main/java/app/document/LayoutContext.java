package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * The layout of one shape's content (a text box or a chart drawn in a floating box), as
 * NodeLayout2 hands it to the content layouters and LayoutComputer measures it: the shape node,
 * where the content starts along its line (offset) and how far it may run (extent), the bounds and
 * style bounds the layout cache restores with the horizontal anchor and span settings, the
 * explicit packed size that overrides the node's layout size, and the outline the bounds must make
 * room for (whether it is drawn, its weight, whether it lies inside the shape, and the outline
 * width that widens the visible bounds).
 */
public final class LayoutContext {
    public RenderContext node;
    public float offset;
    public float extent;
    public Bounds bounds;
    public Bounds style;
    public float anchorX;
    public SpanRange settings;
    /** Packed size (width in the low 32 bits); NaN sides while the layout gives none. */
    public long explicitSize = MathUtil.packSize(Float.NaN, Float.NaN);
    public boolean strokeEnabled;
    public float strokeWeight;
    public boolean strokeInside;
    public double outlineWidth;

    public LayoutContext(RenderContext node) {
        this.node = node;
    }

    /** The explicit size, packed as LayoutComputer unpacks it. */
    public final long getPackedSize() {
        return explicitSize;
    }
}
