package app.document;

/**
 * The style of the lines text-decoration draws: solid (initial), double, dotted, dashed or wavy.
 */
public final class TextDecorationStyleProperty extends ValuedProperty {
    public static final CssKeyword WAVY = new CssIdentifier("wavy");

    public TextDecorationStyleProperty() {
        super("text-decoration-style", false, CssKeyword.SOLID,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.SOLID, CssKeyword.DOUBLE, CssKeyword.DOTTED, CssKeyword.DASHED, WAVY
                }));
    }
}
