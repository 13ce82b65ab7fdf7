package app.document;

/**
 * Matcher for the :only-child pseudo-class: an element with a parent and no sibling elements.
 */
public final class OnlyChildMatcher extends VersionedNode
{
	@Override
	public final String getSelectorName()
	{
		return "only-child";
	}

	@Override
	public final String toCssText()
	{
		return ":only-child";
	}

	/**
	 * Of the tree's links, getNextChild leads to the parent, getParent to the previous sibling
	 * and getNextSibling to the next sibling.
	 */
	@Override
	public final boolean matches(LocaleTree element, int options)
	{
		return element.getNextChild() != null
			&& element.getParent() == null
			&& element.getNextSibling() == null;
	}
}
