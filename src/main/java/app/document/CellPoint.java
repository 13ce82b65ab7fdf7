package app.document;

/**
 * Where a block of records sits in a binary file: its offset and its length in bytes (0: no block
 * was written).
 */
public final class CellPoint {
    public int offset;
    public int length;

    public CellPoint() {
    }

    public CellPoint(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
