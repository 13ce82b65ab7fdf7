package app.document;

/**
 * A region of layout boxes in which a leaf is looked up (ListLevelHandler.findLeafNode). An
 * interface so that any region holder can offer it; the lookup itself is the default below.
 */
public interface LeafRegionContainer3 {

    /**
     * From start, goes down through first children to a leaf. With skipEmpty set, empty leaves are
     * passed over in favour of the following edges (the next edge, or the next of an ancestor).
     * Returns null when no leaf is found.
     */
    default LeafNode findLeaf(LayoutBox4 start, boolean skipEmpty) {
        Edge edge = start;
        int depth = 0;
        while (edge != null) {
            Edge child = edge.firstChild();
            if (child != null) {
                edge = child;
                depth++;
                continue;
            }
            if (!skipEmpty || !edge.isEmpty()) {
                return new LeafNode(edge, depth);
            }
            // Move on: to the next edge, or up until an ancestor has one.
            while (edge != null && edge.next() == null) {
                edge = edge.getParent();
                depth--;
                if (edge == start || depth < 0) {
                    return null;
                }
            }
            if (edge != null) {
                edge = edge.next();
            }
        }
        return null;
    }
}
