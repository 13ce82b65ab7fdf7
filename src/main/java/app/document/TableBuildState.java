package app.document;

/**
 * Where a DocumentBuilder stands in the table it is building: state 0 before the table, 1 in
 * the table between rows, 2 in a row between cells, 3 in a cell. table and row are the table and
 * the row being built.
 */
public final class TableBuildState {
    public final DocumentBuilder builder;
    public int state;
    public Pass2 table;
    public ParagraphState row;

    public TableBuildState(DocumentBuilder builder) {
        this.builder = builder;
    }

    /**
     * Leaves the current cell; the row stays open for the next cell.
     */
    public final void endCell() {
        if (state != 3) {
            throw new IllegalStateException("Cannot end a cell in this state.");
        }
        state = 2;
    }

    /**
     * Closes the open cell, if any, then the row, and returns the row.
     */
    public final ParagraphState endRow() {
        if (state == 3) {
            endCell();
        }
        if (state != 2) {
            throw new IllegalStateException("Cannot end a row in this state.");
        }
        ParagraphState result = row;
        row = null;
        state = 1;
        return result;
    }
}
