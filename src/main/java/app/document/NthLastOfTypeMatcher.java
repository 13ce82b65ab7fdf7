package app.document;

import java.util.Objects;

/**
 * Matcher for the :nth-last-of-type(an+b) pseudo-class: the element's position among the siblings
 * of its name and namespace, counted from the last, is a*n+b. The first/last forms use it with the
 * expression (0, 1). An element without a parent never matches.
 */
public final class NthLastOfTypeMatcher extends VersionedNode
{
	public NthExpression expression;

	public NthLastOfTypeMatcher(NthExpression expression)
	{
		this.expression = expression;
	}

	@Override
	public final String getSelectorName()
	{
		return "nth-last-of-type(" + this.expression + ")";
	}

	@Override
	public final String toCssText()
	{
		return ":nth-last-of-type(" + this.expression + ")";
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
		for (LocaleTree p = element.getNextSibling(); p != null; p = p.getNextSibling())
			if (Objects.equals(p.getDisplayName(), element.getDisplayName())
				&& Objects.equals(p.getTag(), element.getTag()))
				position++;
		return this.expression.matches(position);
	}
}
