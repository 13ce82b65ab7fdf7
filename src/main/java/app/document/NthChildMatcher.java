package app.document;

import app.render.StringUtils;

/**
 * Matcher for the :nth-child() pseudo-class: an element whose 1-based position among its siblings,
 * counted from the first, fits the an+b expression.
 */
public final class NthChildMatcher extends AbstractTemplate
{
	public static LayoutPosition NTH_RANGE =
		new LayoutPosition(0, 1, 0);

	public NthExpression expression;

	public NthChildMatcher(NthExpression expression)
	{
		this.expression = expression;
	}

	@Override
	public final LayoutPosition getSpecificity()
	{
		return NthChildMatcher.NTH_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "nth-child";
	}

	@Override
	public final String toCssText()
	{
		return ":nth-child(" + this.expression + ")";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return this.expression.matches(NthChildMatcher.position(style, false, false));
	}

	/**
	 * The 1-based position of element among its siblings, counted from the first or, with
	 * fromEnd, from the last; ofType counts only siblings of the element's own type.
	 */
	public static int position(LocaleTree element, boolean fromEnd, boolean ofType)
	{
		int position = 1;
		LocaleTree sibling = fromEnd ? element.getNextSibling() : element.getPreviousSibling();
		while (sibling != null)
		{
			if (!ofType || isSameType(sibling, element))
			{
				position++;
			}
			sibling = fromEnd ? sibling.getNextSibling() : sibling.getPreviousSibling();
		}
		return position;
	}

	/** Same element name, whatever its case, in the same namespace. */
	public static boolean isSameType(LocaleTree first, LocaleTree second)
	{
		String name = first.getDisplayName();
		return name != null && name.equalsIgnoreCase(second.getDisplayName())
			&& StringUtils.areEqual(first.getTag(), second.getTag());
	}
}
