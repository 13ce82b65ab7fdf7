package app.document;

/**
 * The left offset of a positioned box: auto (initial), a length or a percentage.
 */
public final class LeftProperty extends ValuedProperty {
    public LeftProperty() {
        super("left", false, CssKeyword.AUTO,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher4, StyleMatchers.typeMatcher5,
                    StyleMatchers.singleMatcher(CssKeyword.AUTO)
                }));
    }
}
