package app.document;

/**
 * The row a table writer stands on: the row node (type 6) whose row format the HTML table handler
 * writes as CSS, and the height asked for the row (points; 0 or less when none was asked, so the
 * row format's height rule applies). Read by TableHandler.writeRowStyle through its table state's
 * getRowInfo(); nothing in the tree creates it yet.
 */
public final class RowInfo {
    /** The row node. */
    public ParagraphState row;
    /** The requested height in points; only a positive value overrides the row format. */
    public double height;
}
