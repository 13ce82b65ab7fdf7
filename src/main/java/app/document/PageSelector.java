package app.document;

/**
 * The page names an @page rule applies to; null names match every named page.
 */
public final class PageSelector {
    public final String[] names;

    public PageSelector(String[] names) {
        this.names = names;
    }
}
