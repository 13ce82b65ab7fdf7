package app.document;

import app.render.IntList;

/**
 * The column widths of a table's grid as they were when a revision started, kept under table
 * attribute 5107 so the layout can compare the grid before and after.
 */
public final class TableGridSnapshot {
    public final IntList columnWidths;

    public TableGridSnapshot(IntList columnWidths) {
        this.columnWidths = columnWidths;
    }
}
