package app.document;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The document's node registry: every node of the document tree in document order, each with its index.
 * Document2 makes one per document (and a fresh one when a failed load is retried), clears it after a blank
 * document is loaded and fills it again in ensureDefaultSection before the first section is made sure of.
 * FieldExporter keeps the registry it is given.
 */
public final class NodeRegistry {
    public final Document2 document;
    public final ArrayList<Node2> nodes = new ArrayList<>();
    public final IdentityHashMap<Node2, Integer> indexes = new IdentityHashMap<>();

    public NodeRegistry(Document2 document) {
        this.document = document;
    }

    /** Drops every registered node. */
    public void clear() {
        nodes.clear();
        indexes.clear();
    }

    /** Registers the document's nodes afresh, the document first and then its tree in document order. */
    public void prepare() {
        clear();
        register(document);
    }

    private void register(Node2 node) {
        indexes.put(node, nodes.size());
        nodes.add(node);
        if (node instanceof Container) {
            for (Node2 child = ((Container<?>) node).firstChild; child != null; child = child.nextSibling) {
                register(child);
            }
        }
    }
}
