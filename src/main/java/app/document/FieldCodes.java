package app.document;

/**
 * Tests on the nodes that make up a field's code.
 */
public final class FieldCodes {
    private FieldCodes() {
    }

    /**
     * Whether a node is one of a field's characters: its start (node type 22), separator (23) or
     * end (24).
     */
    public static boolean isFieldCode(Node2 node) {
        int type = node.getNodeType();
        return type == 22 || type == 23 || type == 24;
    }
}
