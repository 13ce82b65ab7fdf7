package app.document;

/**
 * w:moveToRangeEnd (node type 16): where moved text ends. A tracked move puts it after the moved
 * node (XmlUtil.addMoveAnimation); the arguments are the range id and the displacement (2: none).
 */
public class ArrowRunShape extends RangeEnd {

    public ArrowRunShape(BaseNode2 owner, int start, int end) {
        super(owner, start, end);
    }

    /**
     * Reports node type 16 and is dispatched through visitMoveToRangeEnd.
     */
    @Override public int getNodeType() {
        return 16;
    }

    @Override public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitMoveToRangeEnd(this));
    }
}
