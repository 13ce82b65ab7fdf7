package app.document;

/**
 * Marks where the text that a comment refers to starts. The id ties it to its comment.
 */
public final class CommentRangeStart extends Node2 implements IdentifiedNode, DisplaceableNode, ListReference, LeadingMarkerNode {
    public int id;
    /** How custom XML displaced the marker; 2 means it was not displaced. */
    public int displacedBy = 2;

    public CommentRangeStart(BaseNode2 document, int id) {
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
        return Node2.shouldContinue(visitor.visitCommentRangeStart(this));
    }

    @Override
    public int getNodeType() {
        return 33;
    }

    @Override
    public String getText() {
        return "";
    }
}
