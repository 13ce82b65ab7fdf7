package app.document;

/**
 * A node of a field update's slot tree (TreeNode): the DocumentContext at the root, a SlotNode for
 * each field being updated below it. Children are linked through SlotNode's leftSibling (the
 * next child) and rightSibling (the one before).
 */
public abstract class SlotParent implements TreeNode {
    /** The parent; null at the root. */
    public SlotParent parent;
    public SlotNode firstChild;
    public SlotNode lastChild;

    public final boolean hasChildren() {
        return firstChild != null;
    }

    @Override
    public boolean isEmpty() {
        return firstChild == null;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public void setParent(TreeNode node) {
        this.parent = (SlotParent) node;
    }

    /** Drops the children. */
    @Override
    public void reset() {
        firstChild = null;
        lastChild = null;
    }
}
