package engine.core.model.nodes;

/**
 * A group of branch nodes. CommonUtils.addBothCreateGroup starts a new, empty one; nothing in the
 * tree adds to it yet.
 */
public class NodeGroup {
    public NodeGroup() {
    }
}
