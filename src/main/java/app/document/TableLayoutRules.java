package app.document;

/**
 * Tests DocumentLayoutVisitor makes before it recalculates a table's column widths: whether the
 * table has a fixed layout and whether widths are relative (percent) ones.
 */
public final class TableLayoutRules {
    private TableLayoutRules() {
    }

    /** Whether the table keeps its column widths: its auto-fit setting (key 4240) is off. */
    public static boolean isFixedLayout(Pass2 table) {
        return !table.hasAutoFit();
    }

    /** Whether a table or row format gives its preferred width (key 4230) as a percent. */
    public static boolean usesRelativeWidths(IntCodec format) {
        return isRelativeWidth(format.getPreferredWidth());
    }

    /** Whether a width is a percent; a width that is not set is not one. */
    public static boolean isRelativeWidth(BorderStyle2 width) {
        return width != null && width.isRelative();
    }
}
