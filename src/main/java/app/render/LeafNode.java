package app.render;

/** A render-tree node with no content of its own that visitors count. */
public final class LeafNode extends Visitable {
    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitLeaf(this);
    }
}
