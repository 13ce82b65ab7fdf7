package app.document;

/**
 * The four border sides of an HTML table part (table, row group or cell), as read from its
 * computed style.
 */
public final class BorderSpacing {
    public BorderSpec top;
    public BorderSpec right;
    public BorderSpec bottom;
    public BorderSpec left;

    /** Sides in CSS order: top, right, bottom, left. */
    public BorderSpacing(BorderSpec top, BorderSpec right, BorderSpec bottom, BorderSpec left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /** Each side from its border-* properties, with the -aw- overrides (see BorderSpec.sideBorder). */
    public static BorderSpacing fromStyle(ComputedStyle style) {
        return new BorderSpacing(BorderSpec.sideBorder(style, 3), BorderSpec.sideBorder(style, 2),
                BorderSpec.sideBorder(style, 0), BorderSpec.sideBorder(style, 1));
    }
}
