package app.document;

/**
 * The end of a content control range (node type 30); id is that of its MarkupStart, the id of the
 * range's tag.
 */
public final class MarkupEnd extends Node2 implements IdentifiedNode, TrailingMarkerNode {
    public int id;

    public MarkupEnd(BaseNode2 document, int id) {
        super(document);
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitRangeEndMarker(this));
    }

    @Override
    public int getNodeType() {
        return 30;
    }
}
