package app.document;

import app.render.ByteReader;

/**
 * Where a picture's bytes lie in the file being read, so they can be loaded when first asked
 * for: the reader, the position and length of the bytes and the picture format (7 is stored
 * compressed).
 */
public class ImageSource {
    public final ByteReader stream;
    public final int offset;
    public final int length;
    public final int format;

    public ImageSource(ByteReader stream, int offset, int length, int format) {
        this.stream = stream;
        this.offset = offset;
        this.length = length;
        this.format = format;
    }
}
