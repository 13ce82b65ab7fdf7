/*
 * Wraps a PictureSink and hands back the bytes it returns on request.
 */
package app.document;

public class ByteSource {
    public ByteSource(PictureSink source) {
        this.source = source;
    }

    public byte[] getBytes() {
        return this.source.getBytes();
    }

    public PictureSink source;
}
