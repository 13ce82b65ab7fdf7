package app.document;

/**
 * Finds the page a laid-out box stands on (PageLocator: the page number of a bookmark's box).
 */
public final class PageResolver {
    private PageResolver() {
    }

    /**
     * The number (from 1) of the page that holds the box: the page box among its ancestors,
     * counted among the pages of the layout; 0 when the box is on no page.
     */
    public static int getPageOf(Edge box) {
        ContainerBox page = box instanceof PageBox ? (PageBox) box : box.getAncestor(2048);
        if (page == null) {
            return 0;
        }
        int number = 1;
        for (Edge e = page.getPrevious(); e != null && e.parent == page.parent; e = e.getPrevious()) {
            if (e instanceof PageBox) {
                number++;
            }
        }
        return number;
    }
}
