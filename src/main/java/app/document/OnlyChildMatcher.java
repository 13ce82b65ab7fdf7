package app.document;

/**
 * Matcher for the :only-child pseudo-class: an element with no siblings.
 */
public final class OnlyChildMatcher extends AbstractTemplate
{
	public static LayoutPosition STATE_RANGE =
		new LayoutPosition(0, 1, 0);

	@Override
	public final LayoutPosition getSpecificity()
	{
		return OnlyChildMatcher.STATE_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "only-child";
	}

	@Override
	public final String toCssText()
	{
		return ":only-child";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return style.getPreviousSibling() == null && style.getNextSibling() == null;
	}
}
