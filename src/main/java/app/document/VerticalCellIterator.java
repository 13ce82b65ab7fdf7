package app.document;

/** Walks a table column up (mode 0, ABOVE) or down (mode 1, BELOW) from the formula's cell. */
public final class VerticalCellIterator extends CellIterator {

    public VerticalCellIterator(ColumnShiftFormula table) {
        super(table);
    }

    @Override
    public boolean advance() {
        return this.cursor.moveRow(this.table.mode == 0 ? -1 : 1);
    }
}
