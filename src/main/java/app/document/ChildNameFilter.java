package app.document;

/** 
 * Matches an element that has the attribute of the filter's name ([name]).
 */
public final class ChildNameFilter extends AttributeSelector {

    @Override
    public final boolean matches(LocaleTree navigator, int depth) {

        // Matches only when the namespace is not explicit or matches any, and the attribute exists;
        // depth is not used.
        if (!namespace.isExplicit() || namespace.matchesAny()) {
            return navigator.getValue(attributeName) != null;
        }

        return false;
    }

    public ChildNameFilter(NamespaceRef ns, String curName) {
        super(ns, curName, null, null);
    }
}
