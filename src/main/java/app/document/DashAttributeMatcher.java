package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Matches elements whose attribute value is the expected value or starts with it followed by a
 * dash ([lang|=en] matches "en" and "en-US").
 */
public final class DashAttributeMatcher extends AttributeSelector {

    public DashAttributeMatcher(NamespaceRef namespaceRef, String str, String str2) {
        super(namespaceRef, str, "|=", str2);
    }

    /**
     * An explicit namespace fails unless it matches any, and a missing attribute never matches.
     */
    @Override
    public final boolean matches(LocaleTree localeTree, int i) {
        if (namespace.isExplicit() && !namespace.matchesAny()) {
            return false;
        }
        String value = localeTree.getValue(attributeName);
        if (value == null) {
            return false;
        }
        boolean ignoreCase = Selector.isCaseInsensitiveAttribute(attributeName);
        if (ignoreCase ? StringUtil.equalsIgnoreCase(expectedValue, value) : StringUtils.areEqual(expectedValue, value)) {
            return true;
        }
        if (value.length() <= expectedValue.length() || value.charAt(expectedValue.length()) != '-') {
            return false;
        }
        return value.regionMatches(ignoreCase, 0, expectedValue, 0, expectedValue.length());
    }
}
