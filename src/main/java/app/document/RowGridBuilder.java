package app.document;

import java.util.Arrays;

/**
 * Rebuilds a table's grid (w:tblGrid) from the widths of its rows: every cell edge of every row,
 * measured in twips from the table's left edge, is a grid line, and the grid columns are the
 * gaps between neighbouring lines. A row starts after its width before (key 4250) and its cells
 * follow one another (cell width, key 3010, or, when built from preferred widths, a fixed cell
 * preferred width, key 3020). The grid ends at the right edge of the widest row.
 * <p>
 * After the constructor, processRow(row) works out the row's grid before, and nextSpan() then
 * gives each cell's grid span in order (0 for a cell with no width, which covers no column);
 * gridAfter and widthAfter are the columns and the width left between the row's last cell and the
 * grid's right edge.
 */
public final class RowGridBuilder {

    /** The grid column widths in twips, left to right. */
    public int[] gridWidths;

    /** The grid columns before the current row's first cell. */
    public int gridBefore;

    /** The grid columns after the current row's last cell. */
    public int gridAfter;

    /** The width in twips after the current row's last cell, up to the grid's right edge. */
    public int widthAfter;

    /** Whether fixed preferred cell widths are used in place of the cell widths. */
    public final boolean fromPreferredWidths;

    /** The grid lines, ascending, starting at 0. */
    private final int[] lines;

    /** The current row's cell edges, from its start to its last cell's right edge. */
    private int[] rowEdges = new int[0];

    /** The next cell of the current row that nextSpan answers for. */
    private int nextCell;

    public RowGridBuilder(Pass2 table, boolean fromPreferredWidths) {
        this.fromPreferredWidths = fromPreferredWidths;

        int[] all = new int[16];
        int count = 0;
        all[count++] = 0;

        RowCollection rows = table.getRows();
        for (int r = 0; r < rows.getCount(); r++) {
            int[] edges = edgesOf(rows.getItem(r));
            if (count + edges.length > all.length) {
                all = Arrays.copyOf(all, Math.max(all.length * 2, count + edges.length));
            }
            System.arraycopy(edges, 0, all, count, edges.length);
            count += edges.length;
        }

        Arrays.sort(all, 0, count);
        int distinct = 0;
        for (int i = 0; i < count; i++) {
            if (distinct == 0 || all[i] != all[distinct - 1]) {
                all[distinct++] = all[i];
            }
        }
        this.lines = Arrays.copyOf(all, distinct);

        this.gridWidths = new int[Math.max(0, distinct - 1)];
        for (int i = 1; i < distinct; i++) {
            this.gridWidths[i - 1] = this.lines[i] - this.lines[i - 1];
        }
    }

    /** Makes row the current row: its grid before, grid after and width after are worked out. */
    public void processRow(ParagraphState row) {
        this.rowEdges = edgesOf(row);
        this.nextCell = 0;

        int start = this.rowEdges[0];
        int end = this.rowEdges[this.rowEdges.length - 1];
        int right = this.lines[this.lines.length - 1];

        this.gridBefore = lineIndex(start);
        this.gridAfter = this.lines.length - 1 - lineIndex(end);
        this.widthAfter = right - end;
    }

    /** The grid span of the current row's next cell: the grid columns between its two edges. */
    public int nextSpan() {
        if (this.nextCell + 1 >= this.rowEdges.length) {
            return 0;
        }
        int left = this.rowEdges[this.nextCell];
        int right = this.rowEdges[this.nextCell + 1];
        this.nextCell++;
        return lineIndex(right) - lineIndex(left);
    }

    private int lineIndex(int position) {
        int index = Arrays.binarySearch(this.lines, position);
        return index >= 0 ? index : -index - 1;
    }

    /** The row's edges: its start (the width before), then each cell's right edge. */
    private int[] edgesOf(ParagraphState row) {
        CellCollection cells = row.getCells();
        int count = cells.getCount();
        int[] edges = new int[count + 1];
        int x = Math.max(0, row.props.getWidthBefore());
        edges[0] = x;
        for (int i = 0; i < count; i++) {
            x += Math.max(0, widthOf(cells.getItem(i)));
            edges[i + 1] = x;
        }
        return edges;
    }

    private int widthOf(CellNode cell) {
        PropertyList props = cell.attributes;
        if (this.fromPreferredWidths) {
            Object preferred = props.resolveProperty(3020);
            if (preferred instanceof BorderStyle2 && ((BorderStyle2) preferred).isFixed()) {
                return ((BorderStyle2) preferred).value;
            }
        }
        return props.getCellWidth();
    }
}
