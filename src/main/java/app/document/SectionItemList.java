/*
 * List of the ShapeNode children of a container; the getters cast to ShapeNode and toArray returns
 * a ShapeNode array.
 */
package app.document;

public final class SectionItemList extends NodeList3<ShapeNode> {
    @Override
    public final Node2 getItem(int index) { return (ShapeNode) super.getItem(index); }

    @Override
    public final Node2[] toArray() { return getList().toArray(new ShapeNode[0]); }

    public SectionItemList(Container owner) {
        super(owner, 18, true);
    }
    public final ShapeNode getShapeAt(int index) { return (ShapeNode) super.getItem(index); }
}
