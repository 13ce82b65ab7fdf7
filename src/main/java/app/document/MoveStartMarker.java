package app.document;

/**
 * w:moveFromRangeEnd (node type 14): where text moved away from ends. A tracked move puts it after
 * the copy left at the old position (XmlUtil.addMoveAnimation).
 */
public final class MoveStartMarker extends RangeEnd {
    public MoveStartMarker(BaseNode2 document, int id, int displacedBy) {
        super(document, id, displacedBy);
    }

    @Override
    public int getNodeType() {
        return 14;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitMoveFromRangeEnd(this));
    }
}
