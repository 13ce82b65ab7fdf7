package app.document;

/**
 * The background image: a url or none (initial).
 */
public final class BackgroundImageProperty extends ValuedProperty {
    public BackgroundImageProperty() {
        super("background-image", false, CssKeyword.NONE,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher6, StyleMatchers.singleMatcher(CssKeyword.NONE)
                }));
    }
}
