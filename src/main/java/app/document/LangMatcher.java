package app.document;

/**
 * Matcher for the :lang() pseudo-class: an element whose language, as it inherits it, is the
 * given one or a variant of it (en takes en-GB), whatever the case.
 */
public final class LangMatcher extends AbstractTemplate
{
	public static LayoutPosition LANG_RANGE =
		new LayoutPosition(0, 1, 0);

	public String lang;

	public LangMatcher(String lang)
	{
		this.lang = lang;
	}

	@Override
	public final LayoutPosition getSpecificity()
	{
		return LangMatcher.LANG_RANGE;
	}

	@Override
	public final String getSelectorName()
	{
		return "lang";
	}

	@Override
	public final String toCssText()
	{
		return ":lang(" + this.lang + ")";
	}

	@Override
	public final boolean matches(LocaleTree style, int pos)
	{
		String language = style.getLanguage();
		if (language == null)
		{
			return false;
		}
		return language.equalsIgnoreCase(this.lang)
			|| language.regionMatches(true, 0, this.lang + "-", 0, this.lang.length() + 1);
	}
}
