package app.document;

/**
 * The font weight: normal (initial), bold, bolder, lighter, or a number such as 400 or 700.
 */
public final class FontWeightProperty extends ValuedProperty {
    public static final CssKeyword LIGHTER = new CssIdentifier("lighter");

    public FontWeightProperty() {
        super("font-weight", true, CssKeyword.NORMAL,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.NORMAL, CssKeyword.BOLD, CssKeyword.BOLDER, LIGHTER}),
                    StyleMatchers.typeAndValueMatcher3
                }));
    }
}
