package app.document;

/**
 * A node of a document tree. Each node belongs to a document, sits under at most one container
 * and is linked to its siblings. The node type is a small integer (getNodeType); getTypeCode,
 * getKind, kind and getType are other names for it.
 */
public abstract class Node2 implements Cloneable {
    /** The document the node belongs to. */
    public BaseNode2 document;
    /** The container holding the node, or null while it stands alone. */
    public Container parent;
    public Node2 nextSibling;
    public Node2 previousSibling;
    /**
     * The nodes before and after this one in layout order. The layouts that chain their nodes set
     * them; unlike the sibling links, the chain may run on into another container.
     */
    public Node2 next;
    public Node2 prev;

    protected Node2() {
    }

    protected Node2(BaseNode2 document) {
        this.document = document;
    }

    public abstract int getNodeType();

    /** Lets the visitor see this node; false when the visitor asks to stop. */
    public abstract boolean accept(DocumentVisitor visitor);

    /** A visit answer lets the walk go on unless it is 2 (stop). */
    public static boolean shouldContinue(int visitAction) {
        return visitAction != 2;
    }

    public static boolean isAccepted(int visitAction) {
        return shouldContinue(visitAction);
    }

    /** True when both name the same node, or both are null. */
    public static boolean sameNode(Object first, Object second) {
        return first == second;
    }

    public int getTypeCode() {
        return getNodeType();
    }

    public int getKind() {
        return getNodeType();
    }

    public int kind() {
        return getNodeType();
    }

    public int getType() {
        return getNodeType();
    }

    /** The document; Document2 is the one kind of document base there is. */
    public Document2 getDocument() {
        return (Document2) document;
    }

    public Document2 getOwnerDocument() {
        return (Document2) document;
    }

    public BaseNode2 getBase() {
        return document;
    }

    public Container getParentNode() {
        return parent;
    }

    public Container getParent() {
        return parent;
    }

    /** The container the node sits in; getParent under the name the layout and merge code use. */
    public Container getContainer() {
        return parent;
    }

    /** The owner is the container holding the node; Container.removeChild clears it with null. */
    public Container getOwner() {
        return parent;
    }

    public void setOwner(Container owner) {
        this.parent = owner;
    }

    public Node2 nextSibling() {
        return nextSibling;
    }

    public Node2 getNextSibling() {
        return nextSibling;
    }

    public Node2 nextNode() {
        return nextSibling;
    }

    public Node2 previousSibling() {
        return previousSibling;
    }

    public Node2 getPreviousSibling() {
        return previousSibling;
    }

    public Node2 previousNode() {
        return previousSibling;
    }

    /** The next node in layout order; chained nodes keep the walk inside their box. */
    public Node2 getNext() {
        return next;
    }

    /** The previous node in layout order; chained nodes keep the walk inside their box. */
    public Node2 getPrevious() {
        return prev;
    }

    /** A plain node holds no children; containers override this. */
    public Node2 getFirstChild() {
        return null;
    }

    public boolean hasChildren() {
        return hasChildNodes();
    }

    /** True when the node holds children; Container overrides it. */
    public boolean hasChildNodes() {
        return getFirstChild() != null;
    }

    /** True for a node that can hold children. */
    public boolean isComposite() {
        return this instanceof Container;
    }

    public boolean isContainer() {
        return isComposite();
    }

    /** The nearest container above the node whose type is nodeType, or null. */
    public Node2 getAncestor(int nodeType) {
        for (Node2 node = parent; node != null; node = node.parent) {
            if (node.getNodeType() == nodeType) {
                return node;
            }
        }
        return null;
    }

    /** True when node stands above this node (this node lies below it). */
    public boolean isAncestor(Node2 node) {
        for (Node2 current = parent; current != null; current = current.parent) {
            if (current == node) {
                return true;
            }
        }
        return false;
    }

    /** This node; containers narrow the type. */
    @Deprecated
    public Node2 getSelf() {
        return this;
    }

    /** The node a walk goes to next, as a container caches it; a plain node caches none. */
    @Deprecated
    public Node2 getCachedNext() {
        return null;
    }

    /** A plain node has no children, so there is nothing to cache; containers keep the next node. */
    @Deprecated
    public Node2 setCachedNext(Node2 value) {
        return value;
    }

    /** True when node is this node or lies below it. */
    public boolean contains(Node2 node) {
        for (Node2 current = node; current != null; current = current.parent) {
            if (current == this) {
                return true;
            }
        }
        return false;
    }

    /** The node's text; a node without text gives "". */
    public String getText() {
        return "";
    }

    public int getLength() {
        return getText().length();
    }

    public String getNodeValue() {
        return getText();
    }

    public void appendTextTo(StringBuilder builder) {
        builder.append(getText());
    }

    /** Takes the node out of its container; a node without one stays as it is. */
    public void remove() {
        if (parent != null) {
            parent.detachChild(this);
        }
    }

    /** remove under the name the merge and field code call. */
    public void detach() {
        remove();
    }

    /** The topmost node above this one (the document for an attached node), or this node. */
    public Node2 getRoot() {
        Node2 root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    /**
     * A copy of the node in the same document, standing alone. A plain node has no children, so
     * deep and shallow copies are alike; containers copy their children. It goes through
     * copyNode, so subclasses may refine either.
     */
    public Node2 cloneNode(boolean deep, CopyOptions options) {
        return copyNode(deep, options);
    }

    public Node2 copyNode(boolean deep, CopyOptions options) {
        Node2 copy;
        try {
            copy = (Node2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.parent = null;
        copy.nextSibling = null;
        copy.previousSibling = null;
        copy.next = null;
        copy.prev = null;
        if (options != null) {
            options.onChange(this, copy);
        }
        return copy;
    }

    public Node2 deepClone(boolean deep) {
        return cloneNode(deep, null);
    }

    public Node2 copy(boolean deep) {
        return cloneNode(deep, null);
    }

    /** The document-level run format store of the node's document (see BorderStore). */
    public BorderStore getBorderStore() {
        return getDocument().getBorderStore();
    }
}
