package app.document;

/** Tests on the text spans (BoxItem2) of the layout tree. */
final class SpanUtil {

    private SpanUtil() {
    }

    /**
     * True when both are the same span: the same item, or pieces of one item split across boxes
     * (Edge's prevPart/nextPart chain), which share their first piece.
     */
    static boolean isSame(BoxItem2 a, BoxItem2 b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return firstPart(a) == firstPart(b);
    }

    private static Edge firstPart(Edge edge) {
        while (edge.prevPart != null) {
            edge = edge.prevPart;
        }
        return edge;
    }

    /** True when span lies inside parent: parent is one of the nodes above it in the tree. */
    static boolean isInside(BoxItem2 span, BoxItem2 parent) {
        if (span == null || parent == null) {
            return false;
        }
        for (LayoutNode3 node = span.parent; node != null; node = node.parent) {
            if (node == parent) {
                return true;
            }
        }
        return false;
    }
}
