package app.document;

/**
 * The SVG clipping path: a url that names a clipPath element, or none (initial).
 */
public final class ClipPathProperty extends ValuedProperty {
    public ClipPathProperty() {
        super("clip-path", false, CssKeyword.NONE,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher6, StyleMatchers.singleMatcher(CssKeyword.NONE)
                }));
    }
}
