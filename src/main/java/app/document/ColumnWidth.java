package app.document;

/**
 * One cell of a row while TableWidthCalculator sizes it: whether its preferred width is fixed,
 * its minimum width (the margins it needs) and its preferred width, and the width it gets.
 */
public final class ColumnWidth {

    /** The row's cell this width belongs to. */
    public final RowCellInfo.Entry entry;

    public boolean isFixed;

    public BorderStyle2 minimumWidth;

    public BorderStyle2 preferredWidth;

    public int width;

    /** The width the cell had before it was sized. */
    public final int original;

    public ColumnWidth(RowCellInfo.Entry entry, boolean isFixed, int minimum, int preferred) {
        this.entry = entry;
        this.original = entry.width;
        this.isFixed = isFixed;
        this.minimumWidth = BorderStyle2.fixed(minimum);
        this.preferredWidth = BorderStyle2.fixed(preferred);
        setWidth(preferred);
    }

    /** Sets the width (never below 0); the row's cell entry takes it too. */
    public void setWidth(int width) {
        this.width = Math.max(0, width);
        this.entry.width = this.width;
    }
}
