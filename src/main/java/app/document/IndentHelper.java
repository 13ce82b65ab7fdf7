package app.document;

/**
 * Table indents (DocumentLayoutVisitor adds a table's indent to its rows' positions).
 */
public final class IndentHelper {

    private IndentHelper() {
    }

    /**
     * The indent a width gives, in points: a fixed width's twips over 20; none, auto and percent
     * widths give 0 (a percent has no base width here).
     */
    public static double getIndent(BorderStyle2 width) {
        return width != null && width.type == BorderStyle2.TYPE_FIXED ? width.value / 20.0 : 0.0;
    }
}
