package app.document;

/**
 * Marks where the text that a comment refers to ends. The id ties it to its comment.
 */
public final class CommentRangeEnd extends Node2 implements IdentifiedNode, DisplaceableNode, ListReference, TrailingMarkerNode {
    public int id;
    /** How custom XML displaced the marker; 2 means it was not displaced. */
    public int displacedBy = 2;

    public CommentRangeEnd(BaseNode2 document, int id) {
        super(document);
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Integer getListId() {
        return id;
    }

    @Override
    public void setListId(int id) {
        this.id = id;
    }

    @Override
    public int getDisplacedBy() {
        return displacedBy;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitCommentRangeEnd(this));
    }

    @Override
    public int getNodeType() {
        return 34;
    }

    @Override
    public String getText() {
        return "";
    }
}
