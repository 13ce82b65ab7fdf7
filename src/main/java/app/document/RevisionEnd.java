package app.document;

import app.render.DateTime;

/**
 * w:moveFromRangeStart (node type 13): where text moved away from starts. A tracked move puts it
 * before the copy left at the old position (XmlUtil.addMoveAnimation).
 */
public final class RevisionEnd extends RangeDetails {
    public RevisionEnd(BaseNode2 document, int id, String author, String name, DateTime date, int displacedBy) {
        super(document, id, author, name, date, displacedBy);
    }

    @Override
    public int getNodeType() {
        return 13;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitMoveFromRangeStart(this));
    }
}
