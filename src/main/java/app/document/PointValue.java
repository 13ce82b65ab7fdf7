package app.document;

/**
 * A pair of 32-bit values a Forms 2.0 control stores in 8 bytes (RecordReader's options 31025,
 * 31250 and 31255): a size (width, height in HIMETRIC) or a scroll position (left, top).
 */
public final class PointValue {
    public final int x;
    public final int y;

    public PointValue(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
