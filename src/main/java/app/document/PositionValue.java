package app.document;

/**
 * The value of background-position (CSS 2.1, 14.2.1) read from the one or two declared terms.
 * Where a term is not a keyword, the first is horizontal and the second vertical; keywords go
 * where they belong (top and bottom are vertical, left and right horizontal, so "top left" is
 * left, top). A single term takes center for the other direction.
 */
public final class PositionValue extends Position {
    public PositionValue(CssValueList terms, int index, int count) {
        this(terms.get(index), count > 1 ? terms.get(index + 1) : null);
    }

    private PositionValue(CssKeyword first, CssKeyword second) {
        super(horizontalOf(first, second), verticalOf(first, second));
    }

    private static boolean isVertical(CssKeyword term) {
        return term != null && term.isOneOf(new CssKeyword[]{CssKeyword.TOP, CssKeyword.BOTTOM});
    }

    private static boolean isHorizontal(CssKeyword term) {
        return term != null && term.isOneOf(new CssKeyword[]{CssKeyword.LEFT, CssKeyword.RIGHT});
    }

    /** Whether the two terms are given the other way round (vertical first). */
    private static boolean swapped(CssKeyword first, CssKeyword second) {
        return isVertical(first) || isHorizontal(second);
    }

    private static CssKeyword horizontalOf(CssKeyword first, CssKeyword second) {
        CssKeyword term = swapped(first, second) ? second : first;
        return term != null ? term : CssKeyword.CENTER;
    }

    private static CssKeyword verticalOf(CssKeyword first, CssKeyword second) {
        CssKeyword term = swapped(first, second) ? first : second;
        return term != null ? term : CssKeyword.CENTER;
    }
}
