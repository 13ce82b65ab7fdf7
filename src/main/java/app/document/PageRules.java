package app.document;

/**
 * Page-count tests for endnote placement (EndnoteHandler): whether the root document's layout has
 * come to its final page count, and whether the page being placed on is the document's last one.
 * Only the page count is passed, so both tests read it alone.
 */
public final class PageRules {
    private PageRules() {
    }

    /**
     * True once the layout has counted its pages: a count of 0 or less means no page has been laid
     * out yet (the project's own choice).
     */
    public static boolean isFinal(int pageCount) {
        return pageCount > 0;
    }

    /**
     * True when the document has a single page, so that any page it is placed on is the last one
     * (the project's own choice: no page index is passed to compare with the count).
     */
    public static boolean isLastPage(int pageCount) {
        return pageCount == 1;
    }
}
