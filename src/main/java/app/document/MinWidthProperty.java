/*
 * Declares min-width with the default zero, accepting values that pass either of two type
 * matchers.
 */
package app.document;

public final class MinWidthProperty extends ValuedProperty {
    public MinWidthProperty() {
        super("min-width", false, CssKeyword.ZERO, new StyleMatchers.OrMatcher(new PropertyFilter[]{StyleMatchers.typeMatcher4, StyleMatchers.typeMatcher5}));
    }
}
