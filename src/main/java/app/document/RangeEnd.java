package app.document;

/**
 * The end of a tracked move range (w:moveFromRangeEnd, node type 14, or w:moveToRangeEnd, node
 * type 16): the id of its range start and how custom XML displaced it (2 when it was not).
 */
public abstract class RangeEnd extends Node2 implements IdentifiedNode, DisplaceableNode {
    public int id;
    public int displacedBy;

    protected RangeEnd(BaseNode2 document, int id, int displacedBy) {
        super(document);
        this.id = id;
        this.displacedBy = displacedBy;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getDisplacedBy() {
        return displacedBy;
    }
}
