package app.document;

/** Walks a table row left (mode 2, LEFT) or right (mode 3, RIGHT) from the formula's cell. */
public final class HorizontalCellIterator extends CellIterator {

    public HorizontalCellIterator(ColumnShiftFormula table) {
        super(table);
    }

    @Override
    public boolean advance() {
        return this.cursor.moveColumn(this.table.mode == 2 ? -1 : 1);
    }
}
