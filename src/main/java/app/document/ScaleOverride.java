package app.document;

/**
 * The category scale LayoutBuilder3 puts on a category axis (Axis.scaleOverride) when the series'
 * categories are a one-level reference and the axis scale is not fixed. It holds the axis it was
 * made for; nothing in the tree reads it yet.
 */
public final class ScaleOverride {
    public final Axis axis;

    public ScaleOverride(Axis axis) {
        this.axis = axis;
    }
}
