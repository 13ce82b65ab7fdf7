package app.document;

public final
class GridCell {
    public int column;
    public int row;


    /**
     * Nine columns per row. For example, index 20 gives column 2, row 2.
     */
    public GridCell(int index) {
        this.index = index;
        column = index % 9;
        row = index / 9;
    }

    /** The cell's index as given (row * 9 + column); commands use it to find their row and item. */
    public int index;
}
