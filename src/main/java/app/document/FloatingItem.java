package app.document;

/**
 * A floating item in a flow's leading or trailing item list, chained through next. Read by
 * PdfPageRenderer.renderPageContent, which draws each item's background; nothing in the tree
 * creates one yet. Abstract: the concrete edge answers Edge's kind and emptiness.
 */
public abstract class FloatingItem extends Edge {

    /** The item after this one in its list, or null at the end. */
    public Edge next() {
        return next;
    }
}
