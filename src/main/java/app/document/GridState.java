/*
 * Holds a grid's arrays of column and row starts, widths and heights, merged flags and span
 * counts, all starting empty rather than null.
 */
package app.document;

public final class GridState {
    public int[] columnStarts;
    public int[] rowStarts;
    public boolean[] mergedFlags;
    public int[] columnWidths;
    public int[] rowHeights;
    public int[] spanCounts;

    public GridState() {
        this.columnStarts = new int[0];
        this.rowStarts = new int[0];
        this.mergedFlags = new boolean[0];
        this.columnWidths = new int[0];
        this.rowHeights = new int[0];
        this.spanCounts = new int[0];
    }
}
