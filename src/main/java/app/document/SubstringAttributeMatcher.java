package app.document;

/**
 * Matches elements whose attribute value holds the expected value anywhere ([title*=draft]). An
 * empty expected value matches nothing.
 */
public final class SubstringAttributeMatcher extends AttributeSelector {

    public SubstringAttributeMatcher(NamespaceRef namespaceRef, String str, String str2) {
        super(namespaceRef, str, "*=", str2);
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
        if (value == null || expectedValue.length() == 0) {
            return false;
        }
        boolean ignoreCase = Selector.isCaseInsensitiveAttribute(attributeName);
        int length = expectedValue.length();
        for (int start = 0; start + length <= value.length(); start++) {
            if (value.regionMatches(ignoreCase, start, expectedValue, 0, length)) {
                return true;
            }
        }
        return false;
    }
}
