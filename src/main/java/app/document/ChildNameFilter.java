package app.document;

/** 
 * Matches a child with the filter's name.
 */
public final class ChildNameFilter extends NameFilterBase {

    @Override
    public final boolean matches(LocaleTree navigator, int depth) {

        // Matches only when options are disabled or inclusive and a child with this name exists;
        // depth is not used.
        if (!options.isEnabled() || options.isInclusive()) {
            return navigator.findChild(name) != null;
        }

        return false;
    }

    public ChildNameFilter(NamespaceRef ns, String curName) {
        super(ns, curName, null, null);
    }
}
