package app.document;

public final class BoundsInfo {

    /** The index of the left of the (scope) bounds. */
    public long left = 0;

    /** The index of the top of the (scope) bounds. */
    public long top = 0;

    /** The index of the right of the (scope) bounds. */
    public long right = 0;

    /** The index of the bottom of the (scope) bounds. */
    public long bottom = 0;

    /** The number of rows. */
    public int rowCount;

    /** The number of columns. */
    public int columnCount;

    public boolean fixed;
}
