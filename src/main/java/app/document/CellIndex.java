/*
 * Mutable holder pairing a column number with a row number.
 */
package app.document;

public final class CellIndex {

    public int column;
    public int row;

    public CellIndex(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
