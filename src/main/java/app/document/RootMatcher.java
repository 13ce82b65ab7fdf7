package app.document;

/**
 * Matcher for the :root pseudo-class: the element that has no parent (getNextChild is the parent
 * link of a LocaleTree).
 */
public final class RootMatcher extends AbstractTemplate
{
	public static LayoutPosition ROOT_RANGE =
		new LayoutPosition(0, 1, 0);

	@Override
	public final LayoutPosition getSpecificity()
	{
		return RootMatcher.ROOT_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "root";
	}

	@Override
	public final String toCssText()
	{
		return ":root";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return style.getNextChild() == null;
	}
}
