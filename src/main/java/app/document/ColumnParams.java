package app.document;

/**
 * The column settings of a section as ColumnLayout2.buildColumnParams gathers them for its
 * GutterLayout: the column count and spacing, the leading and trailing margins and the extent
 * across, the gutters before and after with the gutter position, the orientation (and whether it
 * is the head column's), and whether the gutter may move.
 */
public final class ColumnParams {
    public int count;
    public int spacing;
    public int leading;
    public int trailing;
    public int extent;
    public int gutterBefore;
    public int gutterAfter;
    public int gutterPosition;
    public int orientation;
    public boolean sameOrientation;
    public boolean gutterUnlocked;
}
