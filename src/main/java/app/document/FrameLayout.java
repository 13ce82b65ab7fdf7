package app.document;

import app.render.Container;

/**
 * The laid-out frame of a table (an InlineNode's frame): the container its rows (RowNode.parent) are
 * laid out in, inside an outer frame when the table is nested. It keeps the page engine that laid it
 * out, the section's line numbering settings, and the row the frame's column walk stops at
 * (DocumentRenderer.drawNamedEvent).
 */
public class FrameLayout extends Container {
    public Object engine;
    public LineNumbering settings;
    public RowNode anchorRow;
    public Container outer;
}
