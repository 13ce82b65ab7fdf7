package app.document;

/**
 * The text direction: ltr (initial) or rtl.
 */
public final class DirectionProperty extends ValuedProperty {
    public static final CssKeyword LTR = new CssIdentifier("ltr");
    public static final CssKeyword RTL = new CssIdentifier("rtl");

    public DirectionProperty() {
        super("direction", true, LTR, new StyleMatchers.AnyOfMatcher(new CssKeyword[]{LTR, RTL}));
    }
}
