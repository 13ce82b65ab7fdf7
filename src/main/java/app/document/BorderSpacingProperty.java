package app.document;

/**
 * The spacing between the borders of adjacent table cells: one length for both directions, or a
 * horizontal and a vertical one; neither negative, zero by default.
 */
public final class BorderSpacingProperty extends TermListProperty {
    public BorderSpacingProperty() {
        super("border-spacing", true, new BorderStyle(CssKeyword.ZERO));
    }

    @Override
    public final int accept(CssValueList values, int index, boolean strict) {
        int taken = 0;
        while (taken < 2 && index + taken < values.getCount() && isLength(values.get(index + taken))) {
            taken++;
        }
        return taken;
    }
}
