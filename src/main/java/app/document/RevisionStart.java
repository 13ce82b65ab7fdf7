package app.document;

import app.render.DateTime;

/**
 * w:moveToRangeStart (node type 15): where moved text arrives. A tracked move puts it before the
 * moved node (XmlUtil.addMoveAnimation).
 */
public final class RevisionStart extends RangeDetails {
    public RevisionStart(BaseNode2 document, int id, String author, String name, DateTime date, int displacedBy) {
        super(document, id, author, name, date, displacedBy);
    }

    @Override
    public int getNodeType() {
        return 15;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return Node2.shouldContinue(visitor.visitMoveToRangeStart(this));
    }
}
