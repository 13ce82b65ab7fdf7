package app.document;

/**
 * The kind of a list item's marker: disc (initial), circle, square, one of the numberings, or none.
 */
public final class ListStyleTypeProperty extends ValuedProperty {
    public static final CssKeyword DECIMAL_LEADING_ZERO = new CssIdentifier("decimal-leading-zero");
    public static final CssKeyword LOWER_ALPHA = new CssIdentifier("lower-alpha");
    public static final CssKeyword UPPER_ALPHA = new CssIdentifier("upper-alpha");
    public static final CssKeyword LOWER_GREEK = new CssIdentifier("lower-greek");

    public ListStyleTypeProperty() {
        super("list-style-type", true, CssKeyword.DISC,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.DISC, CssKeyword.CIRCLE, CssKeyword.SQUARE, CssKeyword.DECIMAL,
                    DECIMAL_LEADING_ZERO, CssKeyword.LOWER_ROMAN, CssKeyword.UPPER_ROMAN, LOWER_ALPHA,
                    UPPER_ALPHA, CssKeyword.LOWER_LATIN, CssKeyword.UPPER_LATIN, LOWER_GREEK, CssKeyword.NONE
                }));
    }
}
