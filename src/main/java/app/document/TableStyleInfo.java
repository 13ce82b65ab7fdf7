/*
 * Value object holding a table style identifier, a row band size and four boolean flags, copied
 * shallowly through clone.
 */
package app.document;

public final class TableStyleInfo implements Cloneable {

    public int styleIdentifier;

    public int rowBandSize;

    public boolean firstColumn;

    public boolean lastColumn;

    public boolean bandedRows;

    public boolean bandedColumns;

    /**
     * Booleans map by position: bl to firstColumn, bl2 to bandedColumns, bl3 to lastColumn, and
     * bl4, which comes after the band size, to bandedRows.
     */
    public TableStyleInfo(int n, boolean bl, boolean bl2, boolean bl3, int n2, boolean bl4) {
        // Identifier 4094 is the only value rejected.
        if (n == 4094) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: styleIdentifier");
        }
        this.styleIdentifier = n;
        this.rowBandSize = n2;
        this.firstColumn = bl;
        this.lastColumn = bl3;
        this.bandedRows = bl4;
        this.bandedColumns = bl2;
    }

    public final TableStyleInfo copy() {
        try {
            return (TableStyleInfo)super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new IllegalStateException((Throwable)cloneNotSupportedException);
        }
    }
}
