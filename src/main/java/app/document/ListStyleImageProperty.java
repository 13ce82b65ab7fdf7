package app.document;

/**
 * The image of a list item's marker: a url or none (initial).
 */
public final class ListStyleImageProperty extends ValuedProperty {
    public ListStyleImageProperty() {
        super("list-style-image", true, CssKeyword.NONE,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher6, StyleMatchers.singleMatcher(CssKeyword.NONE)
                }));
    }
}
