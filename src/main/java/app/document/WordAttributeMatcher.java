package app.document;

/**
 * Matches elements whose attribute value, read as a list of words separated by white space,
 * holds the expected value as one of them ([class~=note] matches "box note"). An expected value
 * that is empty or holds white space matches nothing.
 */
public final class WordAttributeMatcher extends AttributeSelector {

    public WordAttributeMatcher(NamespaceRef namespaceRef, String str, String str2) {
        super(namespaceRef, str, "~=", str2);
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
        for (int k = 0; k < expectedValue.length(); k++) {
            if (isSpace(expectedValue.charAt(k))) {
                return false;
            }
        }
        boolean ignoreCase = Selector.isCaseInsensitiveAttribute(attributeName);
        int length = expectedValue.length();
        int start = 0;
        while (start < value.length()) {
            while (start < value.length() && isSpace(value.charAt(start))) {
                start++;
            }
            int end = start;
            while (end < value.length() && !isSpace(value.charAt(end))) {
                end++;
            }
            if (end - start == length && value.regionMatches(ignoreCase, start, expectedValue, 0, length)) {
                return true;
            }
            start = end;
        }
        return false;
    }

    /** CSS white space: space, tab, line feed, carriage return and form feed. */
    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }
}
