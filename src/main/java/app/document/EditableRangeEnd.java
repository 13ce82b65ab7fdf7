package app.document;

/**
 * The end of an editable range (node type 12): the region, opened by a range start with the
 * same id, that users may edit in a protected document.
 */
public class EditableRangeEnd extends Node2
{
    public int rangeId;

    public EditableRangeEnd(final BaseNode2 n) {
        super(n);
    }

    public final int getRangeId() {
        return this.rangeId;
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
