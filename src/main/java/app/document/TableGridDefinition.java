package app.document;

/**
 * The grid of a table (w:tblGrid): its column definitions, the column count the table declares,
 * whether the table fits itself to its content, and whether the grid is locked against the load
 * fix-ups of DocumentLayoutVisitor.visitTable. Nothing in the tree creates it yet.
 */
public final class TableGridDefinition {
    private final GridColumnList columns = new GridColumnList();
    private int columnCount;
    private boolean autoFit;
    public boolean locked;

    public GridColumnList getColumns() {
        return columns;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public boolean isLocked() {
        return locked;
    }
}
