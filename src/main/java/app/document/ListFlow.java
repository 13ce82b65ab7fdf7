package app.document;

/**
 * A flow of a page's block (BlockBox2.firstBlock and its siblings) with the floating items
 * anchored before and after it (leadingItems, trailingItems). Read by PdfPageRenderer.
 * renderPageContent (backgrounds of the flows and their items) and renderTextHighlight (the
 * block's shapes); nothing in the tree creates one yet. Abstract: the concrete edge answers
 * Edge's kind and emptiness.
 */
public abstract class ListFlow extends Edge {
    public ItemList leadingItems;
    public ItemList trailingItems;

    /** The next flow of the chain, or null when the next edge is no flow. */
    public ListFlow nextSibling() {
        return next instanceof ListFlow ? (ListFlow) next : null;
    }
}
