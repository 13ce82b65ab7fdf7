package app.document;

/**
 * A cell of a table as a formula names it: the table and the zero-based row and column. Word's
 * references write the column as letters and the row as a number from 1, so "B3" is row 2,
 * column 1. The move methods go to a cell only when the table has it and report whether they did.
 */
public final class CellAddress {
    public Pass2 table;
    public int row;
    public int column;

    public CellAddress(Pass2 table, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    /**
     * Reads "B3", "B" or "3". A part the text leaves out (the row of "B", the column of "3") takes
     * missing, such as 0 for a range's start and Integer.MAX_VALUE for its end. Null when the text
     * is no cell reference or a row number is 0.
     */
    public static CellAddress parse(Pass2 table, String text, int missing) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        int i = 0;
        long column = 0;
        while (i < text.length() && text.charAt(i) >= 'A' && text.charAt(i) <= 'Z') {
            column = column * 26 + (text.charAt(i) - 'A' + 1);
            if (column > Integer.MAX_VALUE) {
                return null;
            }
            i++;
        }
        boolean hasColumn = i > 0;
        String digits = text.substring(i);
        boolean hasRow = !digits.isEmpty();
        if (!hasColumn && !hasRow) {
            return null;
        }
        long row = 0;
        for (int k = 0; k < digits.length(); k++) {
            char c = digits.charAt(k);
            if (c < '0' || c > '9') {
                return null;
            }
            row = row * 10 + (c - '0');
            if (row > Integer.MAX_VALUE) {
                return null;
            }
        }
        if (hasRow && row == 0) {
            return null;
        }
        return new CellAddress(table, hasRow ? (int) row - 1 : missing, hasColumn ? (int) column - 1 : missing);
    }

    public CellAddress copy() {
        return new CellAddress(table, row, column);
    }

    /** Goes to the cell at row and column when the table has it. */
    public boolean moveTo(int row, int column) {
        if (!hasCell(row, column)) {
            return false;
        }
        this.row = row;
        this.column = column;
        return true;
    }

    /** Goes delta rows on, keeping the column, when the table has that row. */
    public boolean moveRow(int delta) {
        long target = (long) row + delta;
        if (table == null || target < 0 || target >= table.getRows().getCount()) {
            return false;
        }
        row = (int) target;
        return true;
    }

    /** Goes delta columns on in the same row when the row has that cell. */
    public boolean moveColumn(int delta) {
        long target = (long) column + delta;
        if (target > Integer.MAX_VALUE || !hasCell(row, (int) target)) {
            return false;
        }
        column = (int) target;
        return true;
    }

    /** The cell this address is on; the table must have it. */
    public CellNode getCell() {
        return table.getRows().getItem(row).getCells().getItem(column);
    }

    private boolean hasCell(int row, int column) {
        if (table == null || row < 0 || column < 0) {
            return false;
        }
        RowCollection rows = table.getRows();
        return row < rows.getCount() && column < rows.getItem(row).getCells().getCount();
    }
}
