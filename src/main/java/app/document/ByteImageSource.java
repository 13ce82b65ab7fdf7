package app.document;

/**
 * A picture whose bytes are already in memory (DocxBodyReader.getImageSource makes one for a part
 * that wraps its image), so no stream position is kept: the offset is 0 and the length is the
 * length of the bytes. Nothing in the tree reads it back yet.
 */
public final class ByteImageSource extends ImageSource {
    public final byte[] data;

    public ByteImageSource(int format, byte[] data) {
        super(null, 0, data.length, format);
        this.data = data;
    }
}
