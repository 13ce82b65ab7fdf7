package app.document;

/**
 * Width data of one table column while the table is sized, in twips: the minimum and maximum
 * content widths (and their values before adjustment), the preferred width, the resulting width
 * and the column's preferred width spec (with a saved copy).
 */
public final class ColumnInfo {
    public int minWidth;
    public int maxWidth;
    public int baseMin;
    public int baseMax;
    public int preferredWidth;
    public int width;
    public int left;
    public BorderStyle2 spec = BorderStyle2.NONE;
    public BorderStyle2 savedSpec = BorderStyle2.NONE;

    /** The right edge of the column. */
    public final int getRight() {
        return left + width;
    }
}
