package app.render;

/**
 * The frame a paragraph is laid out in: the layout size (width in the low 32 bits as float bits,
 * then the height), the box the lines are aligned in, the string format, the line cursor, and
 * whether a line no longer fitted (overflow: every later line is hidden).
 */
public final class LayoutMetrics {
    public final long size;
    public final Bounds bounds;
    public final StringFormat format;
    public final LineCursor cursor;
    public boolean overflow;

    public LayoutMetrics(long size, Bounds bounds, StringFormat format) {
        this.size = size;
        this.bounds = bounds;
        this.format = format;
        this.cursor = new LineCursor(bounds.y, MathUtil.unpackHigh(size));
    }
}
