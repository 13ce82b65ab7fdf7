package app.document;

/**
 * Where the background image starts: one or two of a length, a percentage and the keywords left,
 * center, right, top and bottom (horizontal first where both are numbers); 0% 0% by default.
 */
public final class BackgroundPositionProperty extends TermListProperty {
    public BackgroundPositionProperty() {
        super("background-position", false, new PositionValue(new CssValueList(new CssPercentage(0.0), new CssPercentage(0.0)), 0, 2));
    }

    @Override
    public final int accept(CssValueList values, int index, boolean strict) {
        int taken = 0;
        while (taken < 2 && index + taken < values.getCount() && isPosition(values.get(index + taken), strict)) {
            taken++;
        }
        return taken;
    }

    @Override
    protected final BorderStyle valueFor(CssValueList values, int index, int count) {
        return new PositionValue(values, index, count);
    }

    private static boolean isPosition(CssKeyword term, boolean strict) {
        return term.isValid(strict) || term.isOneOf(new CssKeyword[]{
            CssKeyword.LEFT, CssKeyword.CENTER, CssKeyword.RIGHT, CssKeyword.TOP, CssKeyword.BOTTOM});
    }
}
