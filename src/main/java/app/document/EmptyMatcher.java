package app.document;

/**
 * Matcher for the :empty pseudo-class: an element with no children at all.
 */
public final class EmptyMatcher extends AbstractTemplate
{
	public static LayoutPosition EMPTY_RANGE =
		new LayoutPosition(0, 1, 0);

	@Override
	public final LayoutPosition getRange()
	{
		return EmptyMatcher.EMPTY_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "empty";
	}

	@Override
	public final String getDisplayText()
	{
		return ":empty";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return style.isEmpty();
	}
}
