package app.document;

import app.render.StringUtils;

/**
 * Matcher that matches any element name, filtered only by namespace.
 */
public final class AnyNameMatcher extends AbstractTemplate
{
	/**
	 * Position of selector in template.
	 */
	public static LayoutPosition ANY_RANGE = 
		new LayoutPosition(0, 0, 0);

	/**
	 * Namespace to match.
	 */
	public NamespaceRef nameFilter;

	public AnyNameMatcher(NamespaceRef filter)
	{
		this.nameFilter = filter;
	}

	/**
	 * Gets range of matched selector
	 * in selectors group.
	 * @return Range of selector.
	 */
	@Override
	public final LayoutPosition getSpecificity()
	{
		// All instances share this one static range.
		return AnyNameMatcher.ANY_RANGE;
	}

	/**
	 * 
	 * Gets selector name to which matching is performed.
	 * @return Selector name.
	 */
	@Override
	public final String getSelectorName()
	{
		return "any";
	}

	/**
	 * Gets user friendly representation of matcher.
	 * @return User readable value for matcher.
	 */
	@Override
	public final String toCssText()
	{
		// The display text is "*" qualified by the filter's namespace.
		return nameFilter.qualify(
			"*", 
			NamespaceRef.EMPTY.uri);
	}

	/**
	 * Checks for appropriate template for this matcher.
	 * 
	 * @param style Element to test template for.
	 * @param pos Position of the element.
	 * @return Return true if element matches this
	 *  template, otherwise false.
	 */
	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		// A null uri matches every element. Otherwise the element's tag must equal the uri.
		return (nameFilter.uri == null) ? true :
			StringUtils.areEqual(
				nameFilter.uri, style.getTag());
	}
}
