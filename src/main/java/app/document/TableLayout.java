package app.document;

import java.util.ArrayList;

/**
 * The state TableColumnSizer and LayoutBlock size a table block's columns on (widths in twips):
 * the block's rows (LayoutRun, the block's child chain) and, per row, the cells (LayoutNode5, the
 * row's child chain, whose last node is the row's end marker) by the grid column they start at;
 * one ColumnInfo per grid column; the wider cells the sizer spreads (spans); the column totals
 * (totalMin, totalMax) and the table's width spec, indent, spacing and padding.
 * <p>
 * A cell's minimum is the content minimum its size range measures (LayoutNode5.getSizeRange);
 * its maximum and its preferred width come from the block's stored grid (LayoutBlock.widths, in
 * twips times 50) over the columns it spans where the grid gives them. The tree measures no
 * maximum content width, so a column the grid leaves open takes an equal share of the largest
 * table width the sizer allows (31680): the project's own choice. Auto columns then share what
 * the table has left equally.
 */
public final class TableLayout
{
    /** The largest width (in twips) the sizer gives a table, as TableColumnSizer caps it. */
    private static final int MAX_WIDTH = 31680;

    public final LayoutBlock block;

    /** One entry per grid column. */
    public ColumnInfo[] columns;

    /** The block's rows, in order. */
    public ArrayList<LayoutRun> rows = new ArrayList<>();

    /** Per row, the cell starting at each grid column (null where none starts). */
    public ArrayList<SpanInfo[]> spanRows = new ArrayList<>();

    /** The cells spanning more than one column, as computeColumnWidths collects them. */
    public ArrayList<SpanInfo> spans = new ArrayList<>();

    public int totalMin;
    public int totalMax;

    /** Space outside the columns, added to the column totals. */
    public int padding;

    /** Space outside the columns, taken from the target width before the columns share it. */
    public int spacing;

    /** The table's preferred width. */
    public BorderStyle2 widthSpec;

    /** The table width limit sumSizes applies (the preferred width). */
    public BorderStyle2 border;

    /** A table with a preferred width of its own is stretched to it. */
    public boolean stretch;

    /** Whether a cell asked for an exact width. */
    public boolean hasExactWidth;

    public TableLayout(LayoutBlock block)
    {
        this.block = block;

        int count = countColumns(block);
        this.columns = new ColumnInfo[count];
        for (int col = 0; col < count; ++col)
        {
            ColumnInfo info = new ColumnInfo();
            // Columns follow their content unless a cell gives a width.
            info.spec = BorderStyle2.DEFAULT;
            info.savedSpec = info.spec;
            this.columns[col] = info;
        }

        TableLayoutState state = (TableLayoutState) ((LayoutNode3) block).layoutState;
        // The solver path's own spacing (minSpacing plus offset) serves as the space outside the
        // columns here too.
        this.spacing = state.minSpacing + state.offset;
        this.padding = this.spacing;

        // The layout block does not reach the model table's preferred width; the table is sized
        // as auto: the project's own choice.
        this.widthSpec = BorderStyle2.DEFAULT;
        this.border = this.widthSpec;
        this.stretch = this.widthSpec.hasValue();

        for (LayoutRun row = (LayoutRun) block.firstChild; row != null; row = (LayoutRun) row.next)
        {
            this.rows.add(row);
            SpanInfo[] cells = new SpanInfo[count];
            int col = row.startColumn;
            for (LayoutNode5 cell = (LayoutNode5) row.child; cell != null && !cell.isEnd(); cell = (LayoutNode5) cell.next)
            {
                int span = Math.max(1, cell.getSpan());
                if (col >= 0 && col < count)
                {
                    cells[col] = makeSpan(cell, col, Math.min(span, count - col), count);
                }
                col += span;
            }
            this.spanRows.add(cells);
        }
    }

    private SpanInfo makeSpan(LayoutNode5 cell, int first, int span, int count)
    {
        SpanInfo info = new SpanInfo();
        info.firstColumn = first;
        info.columnCount = span;
        // The continuation of a vertically merged cell holds no content of its own.
        info.skipped = cell.previousLinked != null;
        info.minWidth = Math.min(cell.getSizeRange().minWidth, MAX_WIDTH);

        int grid = 0;
        boolean gridGiven = true;
        for (int col = first; col < first + span; ++col)
        {
            if (col < block.widths.length && block.widths[col] > 0)
            {
                grid += block.widths[col] / 50;
            }
            else
            {
                gridGiven = false;
            }
        }

        if (gridGiven && grid > 0)
        {
            info.spec = BorderStyle2.fixed(grid);
            info.maxWidth = Math.max(grid, info.minWidth);
        }
        else
        {
            info.spec = BorderStyle2.DEFAULT;
            // A cell's size range has no maximum width: an even share of the cap per column (the project's own choice).
            info.maxWidth = Math.max(span * (MAX_WIDTH / Math.max(1, count)), info.minWidth);
        }
        return info;
    }

    /**
     * The cell of row y starting at grid column |column| (callers pass the column negated), or
     * null where none starts there.
     */
    public SpanInfo findSpan(int y, int column)
    {
        if (y < 0 || y >= this.spanRows.size())
        {
            return null;
        }
        int col = Math.abs(column);
        SpanInfo[] cells = this.spanRows.get(y);
        return col < cells.length ? cells[col] : null;
    }

    public SpanInfo getSpan(int y, int column)
    {
        return findSpan(y, column);
    }

    /** The room the table gains by being shifted back by its margin, in layout units (twips times 50). */
    public int getIndent()
    {
        return ((TableLayoutState) ((LayoutNode3) block).layoutState).margin * 50;
    }

    /**
     * The table's grid column count: the most any row covers (its start column plus its cells'
     * spans).
     */
    public static int countColumns(LayoutBlock block)
    {
        int count = 0;
        for (LayoutRun row = (LayoutRun) block.firstChild; row != null; row = (LayoutRun) row.next)
        {
            int col = row.startColumn;
            for (LayoutNode5 cell = (LayoutNode5) row.child; cell != null && !cell.isEnd(); cell = (LayoutNode5) cell.next)
            {
                col += Math.max(1, cell.getSpan());
            }
            count = Math.max(count, col);
        }
        return count;
    }
}
