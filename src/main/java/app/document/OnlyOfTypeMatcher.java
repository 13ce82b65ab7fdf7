package app.document;

/**
 * Matcher for the :only-of-type pseudo-class: an element with no sibling of its type.
 */
public final class OnlyOfTypeMatcher extends AbstractTemplate
{
	public static LayoutPosition STATE_RANGE =
		new LayoutPosition(0, 1, 0);

	@Override
	public final LayoutPosition getSpecificity()
	{
		return OnlyOfTypeMatcher.STATE_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "only-of-type";
	}

	@Override
	public final String toCssText()
	{
		return ":only-of-type";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return NthChildMatcher.position(style, false, true) == 1 && NthChildMatcher.position(style, true, true) == 1;
	}
}
