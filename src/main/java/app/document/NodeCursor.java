package app.document;

import app.render.IntList;

/**
 * A cursor over the rows of one table (Pass2) for the table writers: TreeWalker keeps one per table
 * it stands in, and TableHandler and TableElementWriter read the table, row and cell they are on
 * through it. position is the current row (TreeWalker sets it and moves it with moveNext) and
 * cellIndex the current cell of that row (set by the walk as it enters a cell, like position).
 * <p>
 * Row keys as IntCodec gives them: 4040 header row, 4520 hidden (RowPropsReader), 5103 the table
 * grid in twips (Pass2.updateGrid), 5104/5105 grid before/after. Cell keys as PropertyList gives
 * them: 3030 vertical merge and 3040 horizontal merge (0 none, 1 first, 2 merged into the
 * previous), 3900 grid span.
 */
public final class NodeCursor
{
    public final Pass2 table;

    /** The level the walker gives the cursor (TreeWalker.walkTo starts at 1). */
    public final int level;

    /** The current row; past the last row current() gives null. */
    public int position;

    /** The current cell of the current row. */
    public int cellIndex;

    /** Whether the table has a grid (key 5103) with at least one column. */
    public boolean hasGrid;

    /**
     * Whether the grid's columns are not one cell each: some row skips grid columns before or after
     * its cells, or some cell covers more than one grid column (its own span or cells merged into
     * it across). Vertical merges leave the columns alone and do not count. The project's own
     * reading of "complex", from TableHandler's comment: such a table gets a row carrying its
     * column widths.
     */
    public boolean isComplex;

    public final IntList grid;

    public final RowInfo[] rows;

    public NodeCursor(Pass2 table, int level)
    {
        this.table = table;
        this.level = level;

        Object value = table.getFirstRow() != null ? table.getProperty(5103) : null;
        this.grid = value instanceof IntList ? (IntList) value : null;
        this.hasGrid = this.grid != null && this.grid.size > 0;

        RowCollection list = table.getRows();
        this.rows = new RowInfo[list.getCount()];
        for (int r = 0; r < this.rows.length; r++)
        {
            ParagraphState row = list.getItem(r);
            RowInfo info = new RowInfo();
            info.row = row;
            info.hidden = Boolean.TRUE.equals(row.getValueOrDefault(4520));
            // Only the header rows at the head of the table repeat as one header.
            info.isHeader = Boolean.TRUE.equals(row.getValueOrDefault(4040)) && (r == 0 || this.rows[r - 1].isHeader);
            this.rows[r] = info;

            if (row.getRowFormat().getGridBefore() > 0 || row.getRowFormat().getGridAfter() > 0)
            {
                this.isComplex = true;
            }
            CellCollection cells = row.getCells();
            for (int c = 0; c < cells.getCount(); c++)
            {
                PropertyList props = cells.getItem(c).attributes;
                if (getGridSpan(props) > 1 || props.getHorizontalMerge() != 0)
                {
                    this.isComplex = true;
                }
            }
        }

        // A section (thead or tbody) starts at the first row and where the header state changes,
        // and ends at the last row and before such a change.
        for (int r = 0; r < this.rows.length; r++)
        {
            this.rows[r].startsSection = r == 0 || this.rows[r - 1].isHeader != this.rows[r].isHeader;
            this.rows[r].endsSection = r == this.rows.length - 1 || this.rows[r + 1].isHeader != this.rows[r].isHeader;
        }
    }

    /** The current row, or null past the last row. */
    public final RowInfo current()
    {
        return this.position >= 0 && this.position < this.rows.length ? this.rows[this.position] : null;
    }

    /** Moves to the next row and to its first cell. */
    public final void moveNext()
    {
        this.position++;
        this.cellIndex = 0;
    }

    public final RowInfo getRowInfo()
    {
        return current();
    }

    /** The number of grid columns; without a grid, the most cells any row has. */
    public final int getColumnCount()
    {
        if (this.hasGrid)
        {
            return this.grid.size;
        }
        int count = 0;
        for (RowInfo info : this.rows)
        {
            count = Math.max(count, info.row.getCells().getCount());
        }
        return count;
    }

    /**
     * The width in twips of count grid columns from column index. Without a grid, the width of
     * the first row's cell at that index and the cells after it.
     */
    public final int getColumnWidth(int index, int count)
    {
        int width = 0;
        for (int i = index; i < index + count; i++)
        {
            if (this.hasGrid)
            {
                if (i < this.grid.size)
                {
                    width += this.grid.get(i);
                }
            }
            else if (this.rows.length > 0 && i < this.rows[0].row.getCells().getCount())
            {
                width += this.rows[0].row.getCells().getItem(i).attributes.getCellWidth();
            }
        }
        return width;
    }

    /**
     * The current cell with its spans: the grid columns it covers (its own span plus the spans of
     * the cells merged into it across) and the rows it covers (itself plus the rows below whose
     * cell at the same grid column is merged into the one above). A cell that is merged into
     * another names that cell as its owner; a cell that starts a merge, or none, has no owner.
     */
    public final MergedCellInfo getCellInfo()
    {
        RowInfo info = current();
        CellCollection cells = info.row.getCells();
        CellNode cell = cells.getItem(this.cellIndex);
        MergedCellInfo result = new MergedCellInfo(cell.attributes, findOwner(this.position, this.cellIndex));

        int colSpan = getGridSpan(cell.attributes);
        for (int c = this.cellIndex + 1; c < cells.getCount() && cells.getItem(c).attributes.getHorizontalMerge() == 2; c++)
        {
            colSpan += getGridSpan(cells.getItem(c).attributes);
        }
        result.colSpan = colSpan;

        if (getVerticalMerge(cell.attributes) == 1)
        {
            int column = getStartColumn(this.position, this.cellIndex);
            int rowSpan = 1;
            for (int r = this.position + 1; r < this.rows.length; r++)
            {
                int below = findCellAt(r, column);
                if (below < 0 || getVerticalMerge(this.rows[r].row.getCells().getItem(below).attributes) != 2)
                {
                    break;
                }
                rowSpan++;
            }
            result.rowSpan = rowSpan;
        }
        return result;
    }

    /** The cell that the given cell is merged into (across first, then down), or null. */
    private CellNode findOwner(int rowIndex, int cellIndex)
    {
        CellCollection cells = this.rows[rowIndex].row.getCells();
        PropertyList props = cells.getItem(cellIndex).attributes;
        if (props.getHorizontalMerge() == 2)
        {
            int c = cellIndex;
            while (c > 0 && cells.getItem(c).attributes.getHorizontalMerge() == 2)
            {
                c--;
            }
            return cells.getItem(c);
        }
        if (getVerticalMerge(props) == 2)
        {
            int column = getStartColumn(rowIndex, cellIndex);
            for (int r = rowIndex - 1; r >= 0; r--)
            {
                int above = findCellAt(r, column);
                if (above < 0)
                {
                    break;
                }
                CellNode candidate = this.rows[r].row.getCells().getItem(above);
                if (getVerticalMerge(candidate.attributes) != 2)
                {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** The grid column the cell starts at: the row's grid before plus the spans of the cells before it. */
    private int getStartColumn(int rowIndex, int cellIndex)
    {
        ParagraphState row = this.rows[rowIndex].row;
        int column = row.getRowFormat().getGridBefore();
        for (int c = 0; c < cellIndex; c++)
        {
            column += getGridSpan(row.getCells().getItem(c).attributes);
        }
        return column;
    }

    /** The index of the cell of the row that starts at the grid column, or -1. */
    private int findCellAt(int rowIndex, int column)
    {
        ParagraphState row = this.rows[rowIndex].row;
        CellCollection cells = row.getCells();
        // The start columns as getStartColumn gives them, summed once along the row.
        int start = row.getRowFormat().getGridBefore();
        for (int c = 0; c < cells.getCount(); c++)
        {
            if (start == column)
            {
                return c;
            }
            start += getGridSpan(cells.getItem(c).attributes);
        }
        return -1;
    }

    /** The grid span (key 3900); a cell that sets none covers one column. */
    private static int getGridSpan(PropertyList props)
    {
        Object span = props.resolveProperty(3900);
        return span instanceof Integer && (Integer) span > 0 ? (Integer) span : 1;
    }

    /** The vertical merge (key 3030): 0 none, 1 first, 2 merged into the cell above. */
    private static int getVerticalMerge(PropertyList props)
    {
        Object merge = props.resolveProperty(3030);
        return merge instanceof Integer ? (Integer) merge : 0;
    }
}
