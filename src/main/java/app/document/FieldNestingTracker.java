package app.document;

/**
 * Counts how deep a walk over the nodes of a range stands inside fields: a field start (node
 * type 22) opens one level and a field end (24) closes one.
 */
public final class FieldNestingTracker {
    public int depth;

    public final void update(Node2 node) {
        int nodeType = node.getNodeType();
        if (nodeType == 22) {
            this.depth++;
        } else if (nodeType == 24 && this.depth > 0) {
            this.depth--;
        }
    }

    public final boolean isInNestedField() {
        return this.depth > 0;
    }
}
