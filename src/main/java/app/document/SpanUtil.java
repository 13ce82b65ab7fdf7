package app.document;

/** Tests on the text spans (BoxItem2) of the layout tree. */
final class SpanUtil {

    private SpanUtil() {
    }

    /** True when both name the same span. */
    static boolean isSame(BoxItem2 a, BoxItem2 b) {
        return a == b;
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
