package app.document;

import app.render.StringUtils;

/**
 * Matcher for a type selector: the element's name must equal the given lowercase name, and its
 * namespace must pass the filter.
 */
public final class ElementNameMatcher extends AbstractTemplate
{
	/**
	 * Position of a type selector in the specificity order.
	 */
	public static LayoutPosition NAME_RANGE =
		new LayoutPosition(0, 0, 1);

	public NamespaceRef nameFilter;

	public String name;

	public ElementNameMatcher(NamespaceRef filter, String name)
	{
		this.nameFilter = filter;
		this.name = name;
	}

	@Override
	public final LayoutPosition getRange()
	{
		return ElementNameMatcher.NAME_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return this.name;
	}

	@Override
	public final String getDisplayText()
	{
		return nameFilter.qualify(
			this.name,
			NamespaceRef.EMPTY.uri);
	}

	/**
	 * The display name is compared without regard to case. A null uri accepts every namespace;
	 * otherwise the element's tag must equal it.
	 */
	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		String displayName = style.getDisplayName();
		if (displayName == null || !this.name.equals(displayName.toLowerCase()))
			return false;
		return (nameFilter.uri == null) ? true :
			StringUtils.areEqual(
				nameFilter.uri, style.getTag());
	}
}
