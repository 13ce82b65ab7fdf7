package app.document;

/**
 Base class for non-inherited properties whose value is matched by either of two value filters.
 */
public abstract class InheritableProperty extends ValuedProperty
{
	public InheritableProperty(String name)
	{
		super(name, false, CssKeyword.AUTO, new StyleMatchers.OrMatcher(new PropertyFilter[]{
			StyleMatchers.typeMatcher4, StyleMatchers.typeMatcher5 }));
	}
}
