package app.document;

/**
 * A layout node that lays its child nodes out as one layer of a story (ColumnLayout2's parent):
 * head is its first child node, nodeIterator walks its items from the first, and factory gives the
 * box factories for the start and end parts of the boxes split across it.
 * Abstract: each concrete layer answers its own kind (LayoutNode3.getKind).
 * BlockBox2.getIndex casts its source node (an AbstractLayoutNode) to this type; that sense
 * (cursor.moveTo, cursor.index) is another class hierarchy and is not served here.
 */
public abstract class Layer extends LayoutNode3 {

    /** The layer's first child node. */
    public LayoutNode3 head;
    /** The factories of the start and end part boxes. */
    public final PartFactories factory = new PartFactories();

    /** A walk over the layer's items, standing before its first item. */
    public TreeIterator nodeIterator() {
        return new TreeIterator(firstChild());
    }

    /** The box factories a layer makes a split box's start and end parts with. */
    public static final class PartFactories {
        public BoxFactory start;
        public BoxFactory end;

        public BoxFactory startFactory() {
            return start;
        }

        public BoxFactory endFactory() {
            return end;
        }
    }
}
