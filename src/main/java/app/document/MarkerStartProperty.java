package app.document;

/**
 * The SVG marker drawn at the first vertex of a path: a url or none (initial).
 */
public final class MarkerStartProperty extends ValuedProperty {
    public MarkerStartProperty() {
        super("marker-start", true, CssKeyword.NONE,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher6, StyleMatchers.singleMatcher(CssKeyword.NONE)
                }));
    }
}
