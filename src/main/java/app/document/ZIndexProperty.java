package app.document;

/**
 * The stacking order of a positioned box: auto (initial) or a number, which may be negative.
 */
public final class ZIndexProperty extends ValuedProperty {
    public ZIndexProperty() {
        super("z-index", false, CssKeyword.AUTO,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.singleMatcher(CssKeyword.AUTO), StyleMatchers.typeMatcher3
                }));
    }
}
