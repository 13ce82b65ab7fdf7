package app.document;

/**
 * The end of an editable range (node type 12): the region, opened by a range start with the
 * same id, that users may edit in a protected document.
 */
public class EditableRangeEnd extends Node2 implements IdentifiedNode, DisplaceableNode, TrailingMarkerNode
{
    public int rangeId;
    /** How custom XML displaced the marker; 2 means it was not displaced. */
    public int displacedBy = 2;

    public EditableRangeEnd(final BaseNode2 n) {
        super(n);
    }

    @Override
    public final int getId() {
        return this.rangeId;
    }

    @Override
    public final int getDisplacedBy() {
        return this.displacedBy;
    }

    @Override
    public boolean accept(final DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitEditableRangeEnd(this));
    }

    @Override
    public int getNodeType() {
        return 12;
    }

    @Override
    public String getText() {
        return "";
    }
}
