package app.document;

/**
 * The background colour: a colour or a keyword such as transparent (initial).
 */
public final class BackgroundColorProperty extends ValuedProperty {
    public BackgroundColorProperty() {
        super("background-color", false, CssKeyword.TRANSPARENT,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher2, StyleMatchers.typeMatcher0
                }));
    }
}
