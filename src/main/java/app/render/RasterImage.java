package app.render;

/** An image fill (kind 2): encoded image data and its format. */
public class RasterImage extends FillStyle {
    public final byte[] data;
    public final Format format;

    public RasterImage(byte[] data, Format format) {
        this.kind = 2;
        this.data = data;
        this.format = format;
    }

    public final Format getFormat() {
        return format;
    }

    /** An image file format by the numbers ByteUtil detects. */
    public static final class Format {
        public final int type;

        public Format(int type) {
            this.type = type;
        }

        public String getMimeType() {
            return MimeTypes.mimeTypeOf(type);
        }
    }
}
