package app.document;

/**
 * Matcher for the :nth-last-child() pseudo-class: an element whose 1-based position among its siblings,
 * counted from the last, fits the an+b expression.
 */
public final class NthLastChildMatcher extends AbstractTemplate
{
	public static LayoutPosition NTH_RANGE =
		new LayoutPosition(0, 1, 0);

	public NthExpression expression;

	public NthLastChildMatcher(NthExpression expression)
	{
		this.expression = expression;
	}

	@Override
	public final LayoutPosition getSpecificity()
	{
		return NthLastChildMatcher.NTH_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "nth-last-child";
	}

	@Override
	public final String toCssText()
	{
		return ":nth-last-child(" + this.expression + ")";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return this.expression.matches(NthChildMatcher.position(style, true, false));
	}
}
