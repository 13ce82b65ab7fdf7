package app.document;

/**
 * A layout part whose box owns the nodes LayoutBuilder converts in mode 5: the owner box becomes
 * the builder's mode owner. Abstract: its kind is answered by a concrete part. Nothing in the tree
 * creates one yet.
 */
public abstract class ListItem2 extends AbstractLayoutNode {
    public BoxItem2 owner;

    public ListItem2(NodeOwner owner) {
        super(owner);
    }
}
