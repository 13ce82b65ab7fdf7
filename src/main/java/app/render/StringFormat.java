package app.render;

/**
 * EMF+ string layout: flags (0x2 vertical, 0x1000 no clip wrap, 0x4000 no clip, 0x2000 line
 * limit), alignment and line alignment (0 near, 1 centre, 2 far), trimming and margins in ems.
 */
public class StringFormat {
    public long flags;
    public int alignment;
    public int lineAlignment;
    public int trimming;
    public float leadingMargin;
    public float trailingMargin;

    public final boolean isVertical() {
        return (flags & 0x2L) != 0;
    }
}
