package app.document;

import app.render.IntList;

/**
 * A table's grid columns (w:tblGrid): the column widths in twips the table keeps under key 5103.
 * A table that keeps none has no columns, unless the grid is asked to be built from the rows'
 * cell widths (RowGridBuilder) in that case.
 */
public final class TableGrid {

    /** The grid column widths in twips, left to right. */
    public final int[] columns;

    public TableGrid(Pass2 table, boolean buildFromCells) {
        Object stored = table.getProperty(5103);
        if (stored instanceof IntList && ((IntList) stored).size > 0) {
            this.columns = ((IntList) stored).toArray();
        }
        else if (buildFromCells && table.getFirstRow() != null) {
            this.columns = new RowGridBuilder(table, false).gridWidths;
        }
        else {
            this.columns = new int[0];
        }
    }
}
