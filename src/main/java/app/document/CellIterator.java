/*
 * Base for walks over table cells: a subclass's advance moves the cursor, and hasNext keeps
 * calling it until advance returns false or the cell under the cursor has neither merge kind equal
 * to 2. The cell found is cached in current, so next returns only what the last hasNext found, and
 * remove always throws.
 */
package app.document;

import java.util.Iterator;

public abstract class CellIterator implements Iterator {
    public CellAddress cursor;
    public ColumnShiftFormula table;
    public CellNode current;

    // Skips cells that continue a horizontal or vertical merge.
    @Override
    public boolean hasNext() {
        while(true) {
            boolean found = this.advance();
            CellNode cell = found ? this.cursor.getCell() : null;
            this.current = cell;
            if (!found || cell.properties.getHMergeKind() != 2 && cell.properties.getVMergeKind() != 2) {
                return found;
            }
        }
    }

    public abstract boolean advance();

    @Override
    public Object next() {
        return this.current;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public static void throwUnknownDirection() {
        throw new IllegalStateException("Unknown cell enumeration direction.");
    }

    public CellIterator(ColumnShiftFormula table) {
        this.table = table;
        this.cursor = table.ref.copy();
    }

}
