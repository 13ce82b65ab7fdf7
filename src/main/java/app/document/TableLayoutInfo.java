package app.document;

import app.render.IntList;

/**
 * A table's laid-out grid, kept under table attribute 5106: the column widths the layout worked
 * out and how far it got (state 1: the widths must be worked out again, 2: they are current).
 */
public final class TableLayoutInfo {
    public int state;
    public IntList columnWidths = new IntList();
}
