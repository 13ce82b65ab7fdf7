package app.document;

/**
 * A page in the layout tree (box type 2048): PageLayoutEngine lays it out to its extent (when it
 * has a parent) and marks it laid out; the page layout XML (Document2) writes its header area, its
 * columns from the first one on, and its footer area, page after page. Nothing in the tree creates
 * it yet.
 */
public final class PageBox extends ContainerBox {
    /** The extent the page is laid out to. */
    public int extent;

    /** Set once the page has been laid out. */
    public boolean laidOut;

    /** The page's header and footer boxes. */
    public SiblingNode headerArea, footerArea;

    /** The first column of the page's body. */
    public ColumnBox firstColumn;

    @Override
    public int getType() {
        return 2048;
    }
}
