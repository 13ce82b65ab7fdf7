/*
 * Defines the non-inherited max-height property with default none; values are checked by an
 * OrMatcher built from validMatcher, typeAndValueMatcher5 and a matcher for the none keyword.
 */
package app.document;

public final class MaxHeightProperty extends ValuedProperty {
	public MaxHeightProperty() {
		super("max-height", false, CssKeyword.NONE, new StyleMatchers.OrMatcher(new PropertyFilter[] {
				StyleMatchers.validMatcher, StyleMatchers.typeAndValueMatcher5, StyleMatchers.singleMatcher(CssKeyword.NONE)}));
	}
}
