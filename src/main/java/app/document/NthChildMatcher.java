package app.document;

/**
 * Matcher for the :nth-child(an+b) pseudo-class: the element's position among its siblings,
 * counted from the first, is a*n+b. The first/last forms use it with the expression (0, 1). An
 * element without a parent never matches.
 */
public final class NthChildMatcher extends VersionedNode
{
	public NthExpression expression;

	public NthChildMatcher(NthExpression expression)
	{
		this.expression = expression;
	}

	@Override
	public final String getSelectorName()
	{
		return "nth-child(" + this.expression + ")";
	}

	@Override
	public final String toCssText()
	{
		return ":nth-child(" + this.expression + ")";
	}

	/**
	 * Of the tree's links, getNextChild leads to the parent, getParent to the previous sibling
	 * and getNextSibling to the next sibling.
	 */
	@Override
	public final boolean matches(LocaleTree element, int options)
	{
		if (element.getNextChild() == null)
			return false;
		int position = 1;
		for (LocaleTree p = element.getParent(); p != null; p = p.getParent())
			position++;
		return this.expression.matches(position);
	}
}
