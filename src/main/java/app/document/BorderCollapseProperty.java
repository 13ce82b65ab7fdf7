/*
 * Declares the border-collapse property, defaulting to SEPARATE and accepting only COLLAPSE or
 * SEPARATE.
 */
package app.document;

public final class BorderCollapseProperty extends ValuedProperty {
	public BorderCollapseProperty() {
		super("border-collapse", true, CssKeyword.SEPARATE,
				new StyleMatchers.AnyOfMatcher(new CssKeyword[] { CssKeyword.COLLAPSE, CssKeyword.SEPARATE }));
	}
}
