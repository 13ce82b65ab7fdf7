package app.document;

/**
 * Changes made to fields as wholes.
 */
public final class FieldUpdater {
    private FieldUpdater() {
    }

    /**
     * Replaces a field with its result: the start, the code up to the separator, the separator
     * and the end are removed, and the result stays as plain content. A field without a
     * separator has no result and goes entirely.
     */
    public static void unlink(FieldState field) {
        SelectionRange range = field.state;
        Node2 stop = range.middleNode != null ? range.middleNode : range.endNode;
        Node2 node = range.startNode;
        while (node != null && node != stop) {
            Node2 next = node.nextSibling;
            node.remove();
            node = next;
        }
        if (range.middleNode != null) {
            range.middleNode.remove();
        }
        range.endNode.remove();
    }
}
