package app.document;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Measures a table block's columns row by row, as LayoutBlock.computeColumnWidths drives it
 * (widths in twips). prepare sizes the block's grid columns (TableLayout through
 * TableColumnSizer), gives the block's width range and opens a pass: the rows fall into groups of
 * neighbouring rows with the same cells (same start column, same spans); next gives a group's
 * first row as a ColumnList (one TableColumn per cell, its range the covered grid columns' min and
 * max), advance(true) keeps the row's sized cells and tells whether the group has another row,
 * restart loads that row into the same ColumnList. finish makes the table's grid from the kept
 * rows' cell edges, in the manner of RowGroupIterator.createLayoutInfo, and rowInfos then hold
 * every row's solved cell offsets.
 */
public final class TableSolver
{
    /** The pass over the rows; null until prepare runs, cleared by LayoutBlock after finish. */
    public Pass pass;

    /** One entry per row of the block, in order. */
    public ArrayList<LayoutRowInfo> rowInfos = new ArrayList<>();

    /** Sizes the block's columns, opens a pass over its rows and returns the block's width range. */
    public final WidthRange prepare(LayoutBlock block)
    {
        TableLayout table = new TableLayout(block);
        TableColumnSizer.computeColumnWidths(table);
        TableColumnSizer.distributeExtra(table);
        TableColumnSizer.sumSizes(table);

        this.rowInfos = new ArrayList<>();
        for (int y = 0; y < table.rows.size(); ++y)
        {
            LayoutRowInfo info = new LayoutRowInfo();
            info.start = new LayoutRowInfo.Position();
            info.end = new LayoutRowInfo.Position();
            LayoutRun row = table.rows.get(y);
            for (LayoutNode5 cell = (LayoutNode5) row.child; cell != null && !cell.isEnd(); cell = (LayoutNode5) cell.next)
            {
                info.cells.add(new LayoutRowInfo.Position());
            }
            this.rowInfos.add(info);
        }

        this.pass = new Pass(table, this.rowInfos);
        return new WidthRange(0, table.totalMin, table.totalMax);
    }

    /** A pass over the rows of one table, group by group. */
    public static final class Pass
    {
        /** The current group; -1 before the first. */
        public int index = -1;

        /** A row whose cells do not cover the table's grid. */
        public boolean failed;

        private final TableLayout table;
        private final ArrayList<LayoutRowInfo> rowInfos;
        private final ArrayList<int[]> groups = new ArrayList<>();
        private final ColumnList slice = new ColumnList();
        private final ArrayList<Integer> kept = new ArrayList<>();
        private int rowIndex = -1;

        Pass(TableLayout table, ArrayList<LayoutRowInfo> rowInfos)
        {
            this.table = table;
            this.rowInfos = rowInfos;

            int count = table.columns.length;
            boolean fixedLayout = count > 0;
            for (int col = 0; col < count; ++col)
            {
                fixedLayout &= table.columns[col].spec.isFixed();
            }
            this.slice.fixedLayout = fixedLayout;

            // Groups of neighbouring rows with the same cells, held as their row indexes.
            ArrayList<Integer> group = new ArrayList<>();
            for (int y = 0; y < table.rows.size(); ++y)
            {
                if (!group.isEmpty() && !sameCells(table.spanRows.get(group.get(group.size() - 1)), table.spanRows.get(y),
                        table.rows.get(group.get(group.size() - 1)).startColumn, table.rows.get(y).startColumn))
                {
                    this.groups.add(toArray(group));
                    group.clear();
                }
                group.add(y);

                int covered = table.rows.get(y).startColumn;
                for (SpanInfo span : table.spanRows.get(y))
                {
                    if (span != null)
                    {
                        covered += span.columnCount;
                    }
                }
                // A row may end short of the block's stored grid (columns after it stay empty), but
                // a row running past it does not fit the grid the table had.
                int grid = table.block.widths.length;
                this.failed |= grid > 0 && covered > grid;
            }
            if (!group.isEmpty())
            {
                this.groups.add(toArray(group));
            }
        }

        public boolean hasNext()
        {
            return this.index + 1 < this.groups.size();
        }

        /** Moves to the next group and gives its first row's cells. */
        public ColumnList next()
        {
            this.index++;
            this.rowIndex = 0;
            load();
            return this.slice;
        }

        /** Keeps the current row's sized cells when keep; true when the group has another row. */
        public boolean advance(boolean keep)
        {
            int y = this.groups.get(this.index)[this.rowIndex];
            if (keep)
            {
                LayoutRowInfo info = this.rowInfos.get(y);
                int x = info.start.offset;
                for (int i = 0; i < this.slice.size() && i < info.cells.size(); ++i)
                {
                    info.cells.get(i).offset = x;
                    x += this.slice.get(i).width;
                }
                info.end.offset = x;
                this.kept.add(y);
            }
            return this.rowIndex + 1 < this.groups.get(this.index).length;
        }

        /** Loads the group's next row into the same ColumnList. */
        public void restart()
        {
            this.rowIndex++;
            load();
        }

        /**
         * The table's grid from the kept rows' cell edges, left to right (reversed for a table
         * laid out right to left); the block's own stored grid when no row was kept. State 2 when
         * the grid is current, 1 when it is not to be relied on. first (the document's first body
         * table) is not read: the grid comes from this block's rows.
         */
        public TableLayoutInfo finish(Pass2 first, boolean current)
        {
            int[] lines = new int[16];
            int count = 0;
            for (int y : this.kept)
            {
                LayoutRowInfo info = this.rowInfos.get(y);
                if (count + info.cells.size() + 2 > lines.length)
                {
                    lines = Arrays.copyOf(lines, Math.max(lines.length * 2, count + info.cells.size() + 2));
                }
                lines[count++] = info.start.offset;
                for (LayoutRowInfo.Position cell : info.cells)
                {
                    lines[count++] = cell.offset;
                }
                lines[count++] = info.end.offset;
            }

            TableLayoutInfo result = new TableLayoutInfo();
            if (count == 0)
            {
                for (int width : this.table.block.widths)
                {
                    result.columnWidths.add(width / 50);
                }
            }
            return RowGroupIterator.completeLayoutInfo(result, lines, count,
                    ((TableLayoutState) ((LayoutNode3) this.table.block).layoutState).reversed, current);
        }

        /** Fills the slice with the current row's cells and sets the row's start offset. */
        private void load()
        {
            int y = this.groups.get(this.index)[this.rowIndex];
            LayoutRun row = this.table.rows.get(y);
            ColumnInfo[] columns = this.table.columns;

            // The empty columns before the row take the width they want.
            int start = 0;
            for (int col = 0; col < row.startColumn && col < columns.length; ++col)
            {
                start += columns[col].maxWidth;
            }
            this.rowInfos.get(y).start.offset = start;

            this.slice.columns = new ArrayList<>();
            for (SpanInfo span : this.table.spanRows.get(y))
            {
                if (span == null)
                {
                    continue;
                }
                int min = 0;
                int max = 0;
                for (int col = span.firstColumn; col < span.firstColumn + span.columnCount; ++col)
                {
                    min += columns[col].minWidth;
                    max += columns[col].maxWidth;
                }
                min = Math.max(min, span.minWidth);
                max = Math.max(max, min);

                TableColumn column = new TableColumn();
                column.range = new WidthRange(max, min, max);
                column.layoutMin = min;
                column.contentWidth = max;
                column.widthSpec = span.columnCount == 1 ? columns[span.firstColumn].spec : span.spec;
                column.fixed = column.widthSpec.isFixed();
                column.percentWidth = column.widthSpec.isPercent();
                if (column.percentWidth)
                {
                    column.setPercent(column.widthSpec.value);
                }
                column.preferred = column.widthSpec.hasValue() && !column.percentWidth ? Math.max(min, column.widthSpec.value) : max;
                column.setWidth(max);
                this.slice.columns.add(column);
            }
        }

        private static boolean sameCells(SpanInfo[] a, SpanInfo[] b, int startA, int startB)
        {
            if (startA != startB || a.length != b.length)
            {
                return false;
            }
            for (int i = 0; i < a.length; ++i)
            {
                if ((a[i] == null) != (b[i] == null) || a[i] != null && a[i].columnCount != b[i].columnCount)
                {
                    return false;
                }
            }
            return true;
        }

        private static int[] toArray(ArrayList<Integer> list)
        {
            int[] result = new int[list.size()];
            for (int i = 0; i < result.length; ++i)
            {
                result[i] = list.get(i);
            }
            return result;
        }
    }
}
