package app.document;

/**
 * Matcher for the :link pseudo-class: an a, area or link element with an href. A converted document has no browsing history, so no link counts as visited.
 */
public final class LinkMatcher extends AbstractTemplate
{
	public static LayoutPosition STATE_RANGE =
		new LayoutPosition(0, 1, 0);

	@Override
	public final LayoutPosition getSpecificity()
	{
		return LinkMatcher.STATE_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "link";
	}

	@Override
	public final String toCssText()
	{
		return ":link";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		String name = style.getDisplayName();
		return name != null && (name.equalsIgnoreCase("a") || name.equalsIgnoreCase("area") || name.equalsIgnoreCase("link"))
			&& style.getValue("href") != null;
	}
}
