package app.document;

/**
 * Matches elements whose attribute value starts with the expected value ([href^=http]). An empty
 * expected value matches nothing.
 */
public final class PrefixAttributeMatcher extends AttributeSelector {

    public PrefixAttributeMatcher(NamespaceRef namespaceRef, String str, String str2) {
        super(namespaceRef, str, "^=", str2);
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
        return value.regionMatches(ignoreCase, 0, expectedValue, 0, expectedValue.length());
    }
}
