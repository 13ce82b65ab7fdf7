package app.document;

/**
 * Base class for the border colour properties: not inherited, a colour or a keyword such as
 * transparent, currentcolor by default.
 */
public abstract class ColorProperty extends ValuedProperty {
	public ColorProperty(String name) {
		super(name, false, CssKeyword.CURRENT_COLOR, new StyleMatchers.OrMatcher(new PropertyFilter[]{
			StyleMatchers.typeMatcher2, StyleMatchers.typeMatcher0 }));
	}
}
