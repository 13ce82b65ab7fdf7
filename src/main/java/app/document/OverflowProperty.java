package app.document;

/**
 * What happens to content that does not fit its box: visible (initial), hidden, scroll or auto.
 */
public final class OverflowProperty extends ValuedProperty {
    public static final CssKeyword VISIBLE = new CssIdentifier("visible");
    public static final CssKeyword SCROLL = new CssIdentifier("scroll");

    public OverflowProperty() {
        super("overflow", false, VISIBLE,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    VISIBLE, CssKeyword.HIDDEN, SCROLL, CssKeyword.AUTO
                }));
    }
}
