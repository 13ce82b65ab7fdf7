package app.document;

/**
 * The SVG marker drawn at the last vertex of a path: a url or none (initial).
 */
public final class MarkerEndProperty extends ValuedProperty {
    public MarkerEndProperty() {
        super("marker-end", true, CssKeyword.NONE,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher6, StyleMatchers.singleMatcher(CssKeyword.NONE)
                }));
    }
}
