/*
 * Declares fill-rule with the default nonzero, accepting only the evenodd or nonzero keywords.
 */
package app.document;

public final class FillRuleProperty extends ValuedProperty {
    public FillRuleProperty() {
        super("fill-rule", true, CssKeyword.NONZERO, new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.EVENODD, CssKeyword.NONZERO}));
    }
}
