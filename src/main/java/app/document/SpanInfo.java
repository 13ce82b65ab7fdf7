package app.document;

/**
 * One table cell as the column sizer sees it: the columns it spans (first column and count), its
 * content minimum and maximum widths, its preferred width spec, its side paddings and margins,
 * and whether it is skipped. TableColumnSizer walks cells spanning several columns in order of
 * their column count (narrower spans first, so that a spanning cell's width is spread over columns
 * the narrower cells have already sized), then by first column. CSS 2.1 gives no order for this;
 * the order is the project's own choice.
 * Read by TableColumnSizer and LayoutBlock; nothing in the tree creates it yet.
 */
public final class SpanInfo implements Comparable<SpanInfo> {
    public int firstColumn;
    public int columnCount;
    public int minWidth;
    public int maxWidth;
    public BorderStyle2 spec = BorderStyle2.NONE;
    public int leftPadding;
    public int rightPadding;
    public int leftMargin;
    public int rightMargin;
    public boolean skipped;

    @Override
    public int compareTo(SpanInfo other) {
        if (columnCount != other.columnCount) {
            return Integer.compare(columnCount, other.columnCount);
        }
        return Integer.compare(firstColumn, other.firstColumn);
    }
}
