package app.render;

/**
 * An image fill (kind 2, the texture brush): encoded image data and its format, the part of the
 * image used (an empty source rectangle means all of it), colour adjustments, opacity (1 leaves
 * the texture as it is), tile mode (wrapMode: 0 tile, 1 flip x, 2 flip y, 3 flip both, else none)
 * and the brush transform (null for none).
 */
public class RasterImage extends TransformedFill {
    public final byte[] data;
    public final Format format;
    public Bounds sourceRect = Bounds.EMPTY;
    public ColorSettings attributes;
    public float opacity = 1.0f;
    public int wrapMode;
    public Matrix2 transform;

    public RasterImage(byte[] data, Format format) {
        this.kind = 2;
        this.data = data;
        this.format = format;
    }

    /** The brush transform, made (identity) on first use so callers can change it in place. */
    @Override
    public Matrix2 getTransform() {
        if (transform == null) {
            transform = new Matrix2();
        }
        return transform;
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
