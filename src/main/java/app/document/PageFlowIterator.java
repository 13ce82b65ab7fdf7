package app.document;

/**
 * The page flow of a layout build (Document2.buildPageLayout): walks the document's nodes in
 * document order, from the layout view's first node through the last one and everything inside it,
 * and tells for each node the page it falls on. The first node opens the first page and each
 * section after it opens a new page (a section starts on a new page), with one column for its body;
 * the other nodes stay on the current page. Each moveNext sets currentPage and currentNode for the next step.
 */
public final class PageFlowIterator {
    public final Document2 document;
    public final PageSpec options;
    public PageBox currentPage;
    public Node2 currentNode;
    /** The node after the last node's subtree: the flow ends when it gets there. */
    private final Node2 end;
    private Node2 pending;
    private int pageCount;

    public PageFlowIterator(Document2 document, PageSpec options, Node2 first, Node2 last) {
        this.document = document;
        this.options = options;
        this.pending = first;
        this.end = last != null ? EventHost.after(last) : null;
    }

    /** Moves to the next node; false once the last node's subtree has been walked. */
    public boolean moveNext() {
        Node2 node = pending;
        if (node == null || node == end) {
            currentNode = null;
            return false;
        }
        if (currentPage == null || node.getNodeType() == 2) {
            currentPage = newPage();
        }
        currentNode = node;
        pending = following(node);
        return true;
    }

    /** The number of pages the flow has opened so far. */
    public int getPageCount() {
        return pageCount;
    }

    private PageBox newPage() {
        PageBox page = new PageBox();
        // The page's body gets one column.
        ColumnBox column = new ColumnBox();
        page.addChild(column);
        page.firstColumn = column;
        pageCount++;
        return page;
    }

    /** The next node in document order: the first child, else the next node after the subtree. */
    private static Node2 following(Node2 node) {
        Node2 child = node.getFirstChild();
        return child != null ? child : EventHost.after(node);
    }
}
