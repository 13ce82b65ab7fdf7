package app.document;

/**
 * Matcher for the :nth-last-of-type() pseudo-class: an element whose 1-based position among the siblings
 * of its type, counted from the last, fits the an+b expression.
 */
public final class NthLastOfTypeMatcher extends AbstractTemplate
{
	public static LayoutPosition NTH_RANGE =
		new LayoutPosition(0, 1, 0);

	public NthExpression expression;

	public NthLastOfTypeMatcher(NthExpression expression)
	{
		this.expression = expression;
	}

	@Override
	public final LayoutPosition getSpecificity()
	{
		return NthLastOfTypeMatcher.NTH_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "nth-last-of-type";
	}

	@Override
	public final String toCssText()
	{
		return ":nth-last-of-type(" + this.expression + ")";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return this.expression.matches(NthChildMatcher.position(style, true, true));
	}
}
