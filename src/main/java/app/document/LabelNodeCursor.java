package app.document;

/**
 * Walks the boxes a label stacks, first to last, keeping offset: the current box's top within
 * the label (the heights of the boxes before it). DataLabelRenderer uses it to find where a label
 * that is too tall must be clipped.
 */
public final class LabelNodeCursor {
    public final LabelBox label;
    /** The box reached, or null before the first moveNext and after the last box. */
    public LabelBox current;
    public int offset;
    /** Set by the first moveNext. */
    public boolean started;

    public LabelNodeCursor(LabelBox label) {
        this.label = label;
    }

    /** Steps to the next box; false when the label has no more. */
    public boolean moveNext() {
        Edge next;
        if (current == null) {
            // Before the first call the walk starts at the label's first box; once it has run off
            // the end it stays there.
            next = started ? null : label.firstChild;
            started = true;
        } else {
            offset += current.height;
            next = current == label.lastChild ? null : current.next;
        }
        current = (LabelBox) next;
        return next != null;
    }
}
