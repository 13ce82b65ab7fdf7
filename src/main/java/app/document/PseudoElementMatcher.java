package app.document;

/**
 * A pseudo-element (::before, ::after, ::first-line, ::first-letter). It selects a part of the
 * element the rest of the compound matched, so it puts no condition on the element itself; the
 * rule applies to the part whose kind getLength gives (1 before, 2 after, 4 first-line,
 * 3 first-letter). It counts like a type selector in the specificity.
 */
public final class PseudoElementMatcher extends AbstractTemplate
{
	public static LayoutPosition PSEUDO_RANGE =
		new LayoutPosition(0, 0, 1);

	/** The pseudo-element's kind. */
	public int kind;

	/** The name as written. */
	public String name;

	public PseudoElementMatcher(int kind, String name)
	{
		this.kind = kind;
		this.name = name;
	}

	@Override
	public final LayoutPosition getSpecificity()
	{
		return PseudoElementMatcher.PSEUDO_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return this.name;
	}

	@Override
	public final String toCssText()
	{
		return "::" + this.name;
	}

	@Override
	public final boolean matches(LocaleTree element, int options)
	{
		return true;
	}

	@Override
	public final boolean hasPseudoElement()
	{
		return true;
	}

	@Override
	public final int getLength()
	{
		return this.kind;
	}
}
