package app.document;

/**
 * The font style: normal (initial), italic or oblique.
 */
public final class FontStyleProperty extends ValuedProperty {
    public FontStyleProperty() {
        super("font-style", true, CssKeyword.NORMAL,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.NORMAL, CssKeyword.ITALIC, CssKeyword.OBLIQUE
                }));
    }
}
