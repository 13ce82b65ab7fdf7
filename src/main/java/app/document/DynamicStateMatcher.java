package app.document;

/**
 * Matcher for the user-action pseudo-classes :active, :visited and :hover. A converted document
 * has no pointer, focus or browsing history, so no element is ever in one of these states.
 */
public final class DynamicStateMatcher extends AbstractTemplate
{
	public static LayoutPosition STATE_RANGE =
		new LayoutPosition(0, 1, 0);

	/**
	 * The lowercase pseudo-class name.
	 */
	public String state;

	public DynamicStateMatcher(String state)
	{
		this.state = state;
	}

	@Override
	public final LayoutPosition getRange()
	{
		return DynamicStateMatcher.STATE_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return this.state;
	}

	@Override
	public final String getDisplayText()
	{
		return ":" + this.state;
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return false;
	}
}
