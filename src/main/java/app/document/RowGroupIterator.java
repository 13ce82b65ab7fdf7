package app.document;

import app.render.IntList;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Walks a table's rows for the load-time layout (DocumentLayoutVisitor.layoutNodes) group by
 * group: a group is a run of neighbouring rows with the same cells (same start column and the
 * same grid spans), which are sized alike; with perRow each row is a group of its own.
 * hasNextGroup moves to the next group, moveNext to its next row, getCurrent gives that row and
 * advance(keep) keeps the row's sized cells for the grid and tells whether the group has another
 * row. createLayoutInfo then makes the table's grid from the kept rows' cell edges.
 * <p>
 * hasConflicts: a row's cells do not fit the grid the table had (their grid spans, with the
 * row's grid before and after, do not add up to its column count).
 */
public final class RowGroupIterator {

    public boolean hasConflicts;

    private final ArrayList<ArrayList<RowCellInfo>> groups = new ArrayList<>();
    private final ArrayList<RowCellInfo> kept = new ArrayList<>();
    private final boolean rightToLeft;
    private int groupIndex = -1;
    private int rowIndex = -1;

    public RowGroupIterator(IntList grid, ArrayList<RowCellInfo> rows, boolean perRow, boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
        ArrayList<RowCellInfo> group = null;
        RowCellInfo previous = null;
        for (RowCellInfo row : rows) {
            if (group == null || perRow || !sameCells(previous, row)) {
                group = new ArrayList<>();
                this.groups.add(group);
            }
            group.add(row);
            previous = row;

            if (grid != null && grid.size > 0) {
                int columns = row.row.props.getGridBefore() + row.row.props.getGridAfter();
                for (RowCellInfo.Entry entry : row.cells) {
                    columns += entry.span;
                }
                this.hasConflicts |= columns != grid.size;
            }
        }
    }

    /** Moves to the next group; false when there is none. */
    public boolean hasNextGroup() {
        if (this.groupIndex + 1 >= this.groups.size()) {
            return false;
        }
        this.groupIndex++;
        this.rowIndex = -1;
        return true;
    }

    /** Moves to the group's next row. */
    public void moveNext() {
        this.rowIndex++;
    }

    public RowCellInfo getCurrent() {
        return this.groups.get(this.groupIndex).get(this.rowIndex);
    }

    /** Keeps the current row's sized cells for the grid when keep; true when the group has another row. */
    public boolean advance(boolean keep) {
        if (keep) {
            this.kept.add(getCurrent());
        }
        return this.rowIndex + 1 < this.groups.get(this.groupIndex).size();
    }

    /**
     * The table's layout from the kept rows: the grid columns between all their cell edges, left
     * to right (right to left for a right-to-left table, whose first column is on the right); the
     * table's own grid when no row was kept. State 2 when the layout is current, 1 when it is not to be relied on.
     */
    public TableLayoutInfo createLayoutInfo(Pass2 table, boolean current) {
        int[] lines = new int[16];
        int count = 0;
        for (RowCellInfo row : this.kept) {
            int x = row.start;
            if (count + row.cells.size() + 1 > lines.length) {
                lines = Arrays.copyOf(lines, Math.max(lines.length * 2, count + row.cells.size() + 1));
            }
            lines[count++] = x;
            for (RowCellInfo.Entry entry : row.cells) {
                x += entry.width;
                lines[count++] = x;
            }
        }

        TableLayoutInfo info = new TableLayoutInfo();
        if (count == 0) {
            // No row was sized: the table keeps the grid it has.
            for (int width : new TableGrid(table, false).columns) {
                info.columnWidths.add(width);
            }
        }
        return completeLayoutInfo(info, lines, count, this.rightToLeft, current);
    }

    /**
     * Completes a table layout from the first count cell edges of lines (sorted here): after the
     * widths info already holds, the grid columns between the edges, left to right; the whole
     * list reversed for a right-to-left table. State 2 when the layout is current, 1 when it is
     * not to be relied on. TableSolver's pass ends with it too.
     */
    static TableLayoutInfo completeLayoutInfo(TableLayoutInfo info, int[] lines, int count, boolean rightToLeft, boolean current) {
        Arrays.sort(lines, 0, count);
        int last = 0;
        for (int i = 0; i < count; i++) {
            if (lines[i] > last) {
                info.columnWidths.add(lines[i] - last);
                last = lines[i];
            }
        }
        if (rightToLeft) {
            int[] widths = info.columnWidths.toArray();
            info.columnWidths = new IntList(widths.length);
            for (int i = widths.length - 1; i >= 0; i--) {
                info.columnWidths.add(widths[i]);
            }
        }
        info.state = current ? 2 : 1;
        return info;
    }

    private static boolean sameCells(RowCellInfo a, RowCellInfo b) {
        if (a.cells.size() != b.cells.size() || a.row.props.getGridBefore() != b.row.props.getGridBefore()) {
            return false;
        }
        for (int i = 0; i < a.cells.size(); i++) {
            if (a.cells.get(i).span != b.cells.get(i).span) {
                return false;
            }
        }
        return true;
    }
}
