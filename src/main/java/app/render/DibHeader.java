package app.render;

/**
 * The BITMAPINFOHEADER of a device-independent bitmap.
 */
public final class DibHeader {
    public int size;
    public int width;
    public int height;
    public int planes;
    public int bitCount;
    public int compression;
    public int imageSize;
    public int xPelsPerMeter;
    public int yPelsPerMeter;
    public int colorsUsed;
    public int colorsImportant;

    public static DibHeader read(EmfStreamReader reader) {
        DibHeader h = new DibHeader();
        h.size = reader.readInt();
        h.width = reader.readInt();
        h.height = reader.readInt();
        h.planes = reader.readShort() & 0xFFFF;
        h.bitCount = reader.readShort() & 0xFFFF;
        h.compression = reader.readInt();
        h.imageSize = reader.readInt();
        h.xPelsPerMeter = reader.readInt();
        h.yPelsPerMeter = reader.readInt();
        h.colorsUsed = reader.readInt();
        h.colorsImportant = reader.readInt();
        return h;
    }

    /** Bytes of one row of pixels, padded to four bytes. */
    public int stride() {
        return ((Math.abs(width) * bitCount + 31) / 32) * 4;
    }
}
