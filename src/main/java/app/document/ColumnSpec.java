package app.document;

/**
 * The table layout of a box in a table (CommentItem.tableLayout): needsCalc is set when the
 * table's column widths were not given and must be calculated, which LayoutBuilder reports as a
 * warning. Nothing in the tree creates it yet.
 */
public final class ColumnSpec {
    public boolean needsCalc;
}
