package app.document;

/**
 * Matcher for the :not() pseudo-class: an element that the simple selector inside does not
 * match. It counts as specific as that selector.
 */
public final class NotMatcher extends AbstractTemplate
{
	public AbstractTemplate negated;

	public NotMatcher(AbstractTemplate negated)
	{
		this.negated = negated;
	}

	@Override
	public final LayoutPosition getSpecificity()
	{
		return this.negated.getSpecificity();
	}

	@Override
	public final String getSelectorName()
	{
		return "not";
	}

	@Override
	public final String toCssText()
	{
		return ":not(" + this.negated.toCssText() + ")";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		return !this.negated.matches(style, pos);
	}
}
