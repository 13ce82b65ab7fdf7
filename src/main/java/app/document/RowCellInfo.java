package app.document;

import java.util.ArrayList;

/**
 * One row as the load-time table layout (DocumentLayoutVisitor.layoutNodes) sizes it: its cells,
 * a horizontally merged run (horizontal merge 1 then 2, 2, ...) taken as one cell, each with its
 * grid span, its width in twips, its preferred width and the margins it sets itself; the row's
 * start (its width before) and whether the row or one of its cells sets its own borders.
 * TableWidthCalculator works out the widths, and RowGroupIterator reads the row's edges back.
 */
public final class RowCellInfo {

    /** A cell of the row (or a merged run of cells, led by its first cell). */
    public static final class Entry {
        public final CellNode cell;
        public int span;
        public int width;
        public BorderStyle2 preferred;
        /** The left and right margins the cell sets itself, in twips; 0 when it sets none. */
        public int margins;

        Entry(CellNode cell) {
            this.cell = cell;
        }
    }

    public final ParagraphState row;

    public final ArrayList<Entry> cells = new ArrayList<>();

    /** Whether the row or one of its cells sets its own borders. */
    public boolean hasBorders;

    /** Where the row's first cell starts, in twips from the table's left edge (the width before). */
    public int start;

    /**
     * spansFromGrid: each cell covers its grid span (cell key 3900, as RowGridBuilder wrote it);
     * otherwise each cell covers one grid column.
     */
    public RowCellInfo(ParagraphState row, boolean spansFromGrid) {
        this.row = row;
        this.start = Math.max(0, row.props.getWidthBefore());

        for (int key = 4050; key <= 4100; key += 10) {
            this.hasBorders |= row.props.hasProperty(key);
        }

        CellCollection cellNodes = row.getCells();
        Entry last = null;
        for (int i = 0; i < cellNodes.getCount(); i++) {
            CellNode cell = cellNodes.getItem(i);
            PropertyList props = cell.attributes;
            for (int key = 3110; key <= 3160; key += 10) {
                this.hasBorders |= props.hasProperty(key);
            }

            int span = 1;
            if (spansFromGrid) {
                Object gridSpan = props.getProperty(3900);
                span = gridSpan instanceof Integer ? ((Integer) gridSpan).intValue() : 1;
            }
            int width = Math.max(0, props.getCellWidth());

            if (last != null && props.getHorizontalMerge() == 2) {
                last.span += span;
                last.width += width;
                continue;
            }

            Entry entry = new Entry(cell);
            entry.span = span;
            entry.width = width;
            Object preferred = props.getProperty(3020);
            entry.preferred = preferred instanceof BorderStyle2 ? (BorderStyle2) preferred : BorderStyle2.DEFAULT;
            entry.margins = ownInt(props, 3090) + ownInt(props, 3100);
            this.cells.add(entry);
            last = entry;
        }
    }

    /** The right edge of the row's last cell. */
    public int getEnd() {
        int x = this.start;
        for (Entry entry : this.cells) {
            x += entry.width;
        }
        return x;
    }

    private static int ownInt(PropertyList props, int key) {
        Object value = props.getProperty(key);
        return value instanceof Integer ? Math.max(0, ((Integer) value).intValue()) : 0;
    }
}
