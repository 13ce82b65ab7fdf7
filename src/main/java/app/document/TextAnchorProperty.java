package app.document;

/**
 * Where SVG text stands against its position: start (initial), middle or end.
 */
public final class TextAnchorProperty extends ValuedProperty {
    public TextAnchorProperty() {
        super("text-anchor", true, CssKeyword.START,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.START, CssKeyword.MIDDLE, CssKeyword.END
                }));
    }
}
