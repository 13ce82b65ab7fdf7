package app.document;

/**
 * The scan a line context makes for compressible spacing: a cursor of its own over the same
 * boxes as the line's cursor, so moving it to the line start and along leaves the line's
 * cursor where it is.
 */
public final class Compressor {
    public final RangeCursor cursor;

    public Compressor(RangeCursor lineCursor) {
        this.cursor = new RangeCursor(lineCursor);
    }
}
