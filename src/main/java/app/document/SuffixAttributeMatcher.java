package app.document;

/**
 * Matches elements whose attribute value ends with the expected value ([src$=".png"]). An empty
 * expected value matches nothing.
 */
public final class SuffixAttributeMatcher extends AttributeSelector {

    public SuffixAttributeMatcher(NamespaceRef namespaceRef, String str, String str2) {
        super(namespaceRef, str, "$=", str2);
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
        return value.regionMatches(ignoreCase, value.length() - length, expectedValue, 0, length);
    }
}
