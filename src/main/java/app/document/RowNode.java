package app.document;

import app.render.Container;

/**
 * A laid-out table row: the frame (table layout) it is in, the next row of the table flow (which
 * may be in another, nested or outer, frame), its first cell's node and its row data.
 * DocumentRenderer.drawNamedEvent walks rows through next, climbing frames through parent.
 */
public final class RowNode {
    public Container parent;
    public RowNode next;
    public Node2 firstNode;
    public RowData data;

    /** Whether no row follows this one. */
    public boolean isLast() {
        return next == null;
    }
}
