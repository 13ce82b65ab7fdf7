package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

/**
 * Describes the cell markers in the table row. The CP for each mark holds
 * information about the cell.
 * <p>
 * Note: That, this class is also responsible for operating trailing mark in
 * the row. The trailing mark should not be considered as a cell when
 * enumerating cells.
 */
public final class TableGridLayout extends RangeMap {
    /**
     * Number of valid cells, defined in tpr property.
     */
    public int columns;

    public TableGridLayout() {
        super(0);
    }

    public TableGridLayout(Worksheet vl, ByteReader r, int columns) {
        super(0);
        this.columns = columns;
        load(r, vl.header.data);
    }

    public final IntRange2 getCellRange(int index) {
        // Starts from the last position index, minus one more when a trailing mark exists.
        int cellCharPos = positions.count - 1;

        if (hasTrailingMark())
            cellCharPos--;

        // After this decrement, cellCharPos is the last cell index. Each range ends at the next
        // position.
        if (index > --cellCharPos) {
            return null;
        }

        IntRange2 range2 = new IntRange2(positions.get(index), positionAt(index + 1));

        // Without a trailing mark, the last cell's end is pulled back by one.
        if (index == cellCharPos) {
            if (!hasTrailingMark())
                range2.end--;
        }

        return range2;
    }

    public final boolean hasTrailingMark() {
        // A trailing mark exists exactly when there are 6 * columns + 8 positions. For example, 2
        // columns gives 20.
        return 6 + columns * 6 + 1 + 1 == positions.count;
    }

    @Override
    public final int measure(CanvasWrapper cv) {
        // Six or fewer entries measure as zero.
        if (size() > 6) {
            return super.measure(cv);
        }
        return 0;
    }
}
