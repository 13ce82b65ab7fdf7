package app.document;

/**
 * Matches elements that carry the attribute, whatever its value ([name]).
 */
public final class ExistsAttributeMatcher extends AttributeSelector {

    public ExistsAttributeMatcher(NamespaceRef namespaceRef, String str) {
        super(namespaceRef, str, "", null);
    }

    /**
     * An explicit namespace fails unless it matches any.
     */
    @Override
    public final boolean matches(LocaleTree localeTree, int i) {
        if (namespace.isExplicit() && !namespace.matchesAny()) {
            return false;
        }
        return localeTree.getValue(attributeName) != null;
    }
}
