package app.render;

import java.util.ArrayList;

/** A node of a document tree: typed, with a parent and ordered children linked as siblings. */
public class TreeNode {
    public int nodeType;
    public TreeNode parent;
    public TreeNode previous;
    public TreeNode next;
    public final ArrayList<TreeNode> children = new ArrayList<>();

    public TreeNode(int nodeType) {
        this.nodeType = nodeType;
    }

    public TreeNode() {
        this(0);
    }

    public final int getNodeType() {
        return nodeType;
    }

    public final TreeNode getParent() {
        return parent;
    }

    public final void addChild(TreeNode child) {
        TreeNode last = children.isEmpty() ? null : children.get(children.size() - 1);
        child.parent = this;
        child.previous = last;
        child.next = null;
        if (last != null) {
            last.next = child;
        }
        children.add(child);
    }

    /** The first child of the given node type, or null. */
    public final TreeNode getChild(int type) {
        for (TreeNode child : children) {
            if (child.nodeType == type) {
                return child;
            }
        }
        return null;
    }

    /** The child after the given one, or null when it is the last or not a child of this node. */
    public final TreeNode nextSibling(TreeNode child) {
        return child != null && child.parent == this ? child.next : null;
    }

    public final boolean isEmptyNode() {
        return children.isEmpty();
    }
}
