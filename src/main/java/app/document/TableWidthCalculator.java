package app.document;

import java.util.ArrayList;

/**
 * Sizes the cells of one row to the table's preferred width, by the auto-fit rules of Word
 * tables (all widths in twips). A cell with a fixed preferred width keeps it; a cell with a
 * percent preferred width takes that share of a fixed table width; every other (auto) cell keeps
 * the width it has. Those widths are the row's natural width (contentWidth + fixedColumnsWidth,
 * with the cell spacing counted before, between and after the cells). The caller then widens
 * (expandTo, or spreads the free width over the auto cells itself) or narrows (shrinkTo, down to
 * getMinimumWidth) the row to the table's preferred width and applies the result with applyWidth.
 * A table that does not auto-fit (row key 4240 false) keeps its cells as they are (isFixed).
 * The widths go to the row's RowCellInfo entries, from which RowGroupIterator builds the grid.
 */
public final class TableWidthCalculator {

    /** The row's cells in order, as they are sized. */
    public static final class Columns {
        private final ArrayList<ColumnWidth> items = new ArrayList<>();
        private final int padding;

        Columns(int padding) {
            this.padding = padding;
        }

        public int count() {
            return this.items.size();
        }

        public ColumnWidth get(int index) {
            return this.items.get(index);
        }

        /** The width the cell cannot go below: its own margins, at least twice the table's cell padding. */
        public int getOffset(int index) {
            return Math.max(this.items.get(index).minimumWidth.value, 2 * this.padding);
        }
    }

    public final Columns columns;

    /** The table's left indent. */
    public int leftOffset;

    /** The widths of the cells that are not fixed, with the cell spacing. */
    public int contentWidth;

    /** The widths of the cells with a fixed preferred width. */
    public int fixedColumnsWidth;

    /** The widths of the auto cells (no fixed or percent preferred width). */
    public int autoColumnsWidth;

    /** The table's preferred width when it is fixed, else 0 (the table sizes to its cells). */
    public int preferredWidth;

    /** 1 when the table auto-fits, 0 when its layout is fixed. */
    public int layoutMode;

    /** The row's right edge a fixed-layout table keeps. */
    public int fixedWidth;

    /** The row's right edge after applyWidth. */
    public int width;

    /** Whether applyWidth gave a cell another width than it had. */
    public boolean wasAdjusted;

    private final RowCellInfo row;
    private final int spacing;

    public TableWidthCalculator(RowCellInfo row, boolean rightToLeft, int indent, int padding, BorderStyle2 tableWidth, int spacing) {
        // The widths are the same for a right-to-left table; only the side the cells start from differs.
        this.row = row;
        this.leftOffset = indent;
        this.spacing = Math.max(0, spacing);
        this.columns = new Columns(padding);
        this.preferredWidth = tableWidth != null && tableWidth.isFixed() ? Math.max(0, tableWidth.value) : 0;

        Object autoFit = row.row.props.getInheritedValue(4240);
        this.layoutMode = autoFit instanceof Boolean && !((Boolean) autoFit).booleanValue() ? 0 : 1;

        int original = 0;
        for (RowCellInfo.Entry entry : row.cells) {
            original += entry.width;
            BorderStyle2 preferred = entry.preferred;
            boolean fixed = preferred.isFixed() && preferred.value > 0;
            int width;
            if (fixed) {
                width = preferred.value;
            }
            else if (preferred.isPercent() && this.preferredWidth > 0) {
                width = (int) (preferred.getPercent() * this.preferredWidth / 100.0);
            }
            else {
                width = entry.width;
            }
            ColumnWidth column = new ColumnWidth(entry, fixed, entry.margins, width);
            this.columns.items.add(column);
            if (fixed) {
                this.fixedColumnsWidth += column.width;
            }
            else {
                this.contentWidth += column.width;
                if (!preferred.isPercent()) {
                    this.autoColumnsWidth += column.width;
                }
            }
        }
        this.contentWidth += spacingTotal();
        this.fixedWidth = getStartOffset() + original + spacingTotal();
    }

    /** Where the row's first cell starts: the indent and the row's width before. */
    public int getStartOffset() {
        return this.leftOffset + this.row.start;
    }

    /** The narrowest the row can be: fixed cells at their width, the others at their minimum. */
    public int getMinimumWidth() {
        int total = spacingTotal();
        for (int i = 0; i < this.columns.count(); i++) {
            ColumnWidth column = this.columns.get(i);
            total += column.isFixed ? column.width : this.columns.getOffset(i);
        }
        return total;
    }

    /** Whether the table keeps its cells as they are (its layout is fixed). */
    public boolean isFixed() {
        return this.layoutMode == 0;
    }

    /**
     * Widens the row from actual to target: the difference goes to the cells that are not fixed
     * in proportion to their widths (to every cell when fixedToo, or when all are fixed).
     */
    public int expandTo(int target, int actual, boolean fixedToo) {
        int extra = target - actual;
        if (extra <= 0) {
            return actual;
        }
        boolean all = fixedToo || this.fixedColumnsWidth + spacingTotal() == actual;
        int weight = 0;
        int count = 0;
        for (int i = 0; i < this.columns.count(); i++) {
            ColumnWidth column = this.columns.get(i);
            if (all || !column.isFixed) {
                weight += column.width;
                count++;
            }
        }
        for (int i = 0; i < this.columns.count() && count > 0; i++) {
            ColumnWidth column = this.columns.get(i);
            if (all || !column.isFixed) {
                int share = weight > 0 ? (int) ((long) extra * column.width / weight) : extra / count;
                weight -= column.width;
                count--;
                if (count == 0) {
                    share = extra;
                }
                extra -= share;
                column.setWidth(column.width + share);
            }
        }
        return target;
    }

    /**
     * Narrows the row to desired, never below minimum: actual is minimum + extra. The cells that
     * are not fixed give width in proportion to what they have above their minimum, then, when
     * fixedToo, the fixed cells. Answers the row's new width.
     */
    public int shrinkTo(int extra, int minimum, int desired, boolean fixedToo) {
        int actual = minimum + extra;
        int target = Math.max(minimum, desired);
        int excess = actual - target;
        excess = shrink(excess, false);
        if (fixedToo) {
            excess = shrink(excess, true);
        }
        return target + excess;
    }

    private int shrink(int excess, boolean fixed) {
        int slack = 0;
        for (int i = 0; i < this.columns.count(); i++) {
            ColumnWidth column = this.columns.get(i);
            if (column.isFixed == fixed) {
                slack += Math.max(0, column.width - this.columns.getOffset(i));
            }
        }
        for (int i = this.columns.count() - 1; i >= 0 && excess > 0 && slack > 0; i--) {
            ColumnWidth column = this.columns.get(i);
            if (column.isFixed != fixed) {
                continue;
            }
            int room = Math.max(0, column.width - this.columns.getOffset(i));
            int cut = Math.min(room, (int) Math.ceil((double) excess * room / slack));
            slack -= room;
            excess -= cut;
            column.setWidth(column.width - cut);
        }
        return Math.max(0, excess);
    }

    /**
     * Gives the row the right edge finalWidth: with auto-fit (mode 1) the cells are scaled to fill
     * it, the last cell taking the rounding; a fixed layout (mode 0) or a right edge at or before
     * the row's start keeps the cells. width is the right edge the cells then reach.
     */
    public void applyWidth(int finalWidth, int mode) {
        int cells = 0;
        for (int i = 0; i < this.columns.count(); i++) {
            cells += this.columns.get(i).width;
        }
        int wanted = finalWidth - getStartOffset() - spacingTotal();
        if (mode != 0 && wanted > 0 && cells > 0 && wanted != cells) {
            int left = wanted;
            int weight = cells;
            for (int i = 0; i < this.columns.count(); i++) {
                ColumnWidth column = this.columns.get(i);
                int share = i == this.columns.count() - 1 ? left : (int) ((long) left * column.width / weight);
                weight -= column.width;
                left -= share;
                column.setWidth(share);
            }
            cells = wanted;
        }
        this.width = getStartOffset() + cells + spacingTotal();
        for (int i = 0; i < this.columns.count(); i++) {
            ColumnWidth column = this.columns.get(i);
            this.wasAdjusted |= column.width != column.original;
        }
    }

    private int spacingTotal() {
        return this.spacing * (this.columns.count() + 1);
    }
}
