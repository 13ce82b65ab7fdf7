package app.document;

/**
 * How a box is positioned: static (initial), relative, absolute or fixed.
 */
public final class PositionProperty extends ValuedProperty {
    public static final CssKeyword STATIC = new CssIdentifier("static");
    public static final CssKeyword RELATIVE = new CssIdentifier("relative");
    public static final CssKeyword FIXED = new CssIdentifier("fixed");

    public PositionProperty() {
        super("position", false, STATIC,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    STATIC, RELATIVE, CssKeyword.ABSOLUTE, FIXED
                }));
    }
}
