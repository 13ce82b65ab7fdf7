package app.document;

/**
 * Matcher for the :link pseudo-class: an a, area or link element with an href. A converted
 * document has no browsing history, so every link counts as unvisited.
 */
public final class LinkMatcher extends VersionedNode
{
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
	public final boolean matches(LocaleTree element, int options)
	{
		String name = element.getDisplayName();
		if (name == null)
			return false;
		return (name.equalsIgnoreCase("a") || name.equalsIgnoreCase("area") || name.equalsIgnoreCase("link"))
			&& element.getValue("href") != null;
	}
}
