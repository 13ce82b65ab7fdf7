package app.render;

/**
 * A metafile to play back: its bytes, as read from a picture. deviceSize is the reference
 * device metafiles are played on, 1024 by 768 pixels (width in the low 32 bits).
 */
public final class Document2 {
    public static final long deviceSize = (768L << 32) | 1024L;

    public final byte[] data;

    public Document2(byte[] data) {
        this.data = data;
    }

    /** True when there are no bytes to play. */
    public boolean isEmpty() {
        return data == null || data.length == 0;
    }

    /** A fresh little-endian reader over the bytes, at the start. */
    public EmfStreamReader open() {
        return new EmfStreamReader(new ByteSink(data == null ? new byte[0] : data, false));
    }
}
