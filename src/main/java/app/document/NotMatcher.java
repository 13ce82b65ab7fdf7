package app.document;

/**
 * Matcher for the :not(x) pseudo-class, where x is one simple selector: an element matches when
 * x does not. Its specificity is that of x.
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
		return "not(" + this.negated.getSelectorName() + ")";
	}

	@Override
	public final String toCssText()
	{
		return ":not(" + this.negated.toCssText() + ")";
	}

	@Override
	public final boolean matches(LocaleTree element, int options)
	{
		return !this.negated.matches(element, options);
	}
}
