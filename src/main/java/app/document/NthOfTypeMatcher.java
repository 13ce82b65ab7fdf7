package app.document;

import java.util.Objects;

/**
 * Matcher for the :nth-of-type(an+b) pseudo-class: the element's position among the siblings of
 * its name and namespace, counted from the first, is a*n+b. The first/last forms use it with the
 * expression (0, 1). An element without a parent never matches.
 */
public final class NthOfTypeMatcher extends VersionedNode
{
	public NthExpression expression;

	public NthOfTypeMatcher(NthExpression expression)
	{
		this.expression = expression;
	}

	@Override
	public final String getSelectorName()
	{
		return "nth-of-type(" + this.expression + ")";
	}

	@Override
	public final String toCssText()
	{
		return ":nth-of-type(" + this.expression + ")";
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
			if (Objects.equals(p.getDisplayName(), element.getDisplayName())
				&& Objects.equals(p.getTag(), element.getTag()))
				position++;
		return this.expression.matches(position);
	}
}
