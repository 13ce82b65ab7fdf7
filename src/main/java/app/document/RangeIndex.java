package app.document;

/**
 * A source of layout ranges by anchor: EndnoteHandler relinks a fragment whose box moved to the
 * next column set to the range that set's anchor gives (the node's source, cast to this type).
 * No class in the tree implements it yet; NodeFactory.source, which holds one, is missing too.
 */
public interface RangeIndex {
    /**
     * The range box for the anchor. The caller passes true for the second argument only; what
     * false would change is not shown.
     */
    LayoutBox3 rangeFor(Object anchor, boolean flag);
}
