package app.render;

/** A node of the render tree that dispatches itself to a visitor. */
public abstract class Visitable {
    /** The node's attributes, kept through a render pass. */
    public Attributes attrs;

    public abstract void accept(Visitor4 visitor);

    /** A deep copy of this node; nodes that cannot be copied refuse. */
    public Visitable copyNode() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be copied");
    }

    public Visitable duplicate() {
        return copyNode();
    }

    /** The container that holds this node, set when it is added to one; null for a root or a detached node. */
    public Container parent;
}
