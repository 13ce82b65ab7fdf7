/*
 * A :lang() selector for a fixed, non-empty language. matches succeeds on a case-insensitive exact
 * match, or when the target language starts with the language plus "-". Example: "en" matches "EN"
 * and "en-US" but not "eng". toCssText escapes the language with escapeRtfString; getSelectorName
 * inserts it as is.
 */
package app.document;

import app.render.StringUtil;
import app.util.CommonUtils;

public final class LangSelector extends VersionedNode {
	public String language;

	public LangSelector(String language) {
		app.render.MathUtil.requireNonEmpty(language, "language");
		this.language = language;
	}

	@Override
	public final String getSelectorName() {
		return CommonUtils.appendTwo(new StringBuilder("lang("), language, ")");
	}

	@Override
	public final String toCssText() {
		return ":lang(" + XmlUtil.escapeRtfString(language) + ")";
	}

	@Override
	public final boolean matches(LocaleTree element, int targetDepth) {
		String targetLang = element.getLanguage();
		if (StringUtil.equalsIgnoreCase(targetLang, language)) {
			return true;
		} else {
			String langWithDash = this.language + "-";
			return targetLang.length() >= langWithDash.length()
					&& StringUtil.equalsIgnoreCase(targetLang.substring(0, 0 + langWithDash.length()),
							langWithDash);
		}
	}
}
