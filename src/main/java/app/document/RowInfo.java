package app.document;

/**
 * The row a table writer stands on: the row node (type 6) whose row format the HTML table handler
 * writes as CSS, and the height asked for the row (points; 0 or less when none was asked, so the
 * row format's height rule applies). Read by TableHandler.writeRowStyle through its table state's
 * getRowInfo(); NodeCursor makes one per row.
 */
public final class RowInfo {
    /** The row node. */
    public ParagraphState row;
    /** The requested height in points; only a positive value overrides the row format. */
    public double height;
    /** Whether the row is hidden (row key 4520). */
    public boolean hidden;
    /** Whether the row is one of the header rows at the head of the table (row key 4040). */
    public boolean isHeader;
    /** Whether a thead or tbody starts with this row: the first row, or where the header state changes. */
    public boolean startsSection;
    /** Whether the thead or tbody ends with this row: the last row, or before the header state changes. */
    public boolean endsSection;
}
