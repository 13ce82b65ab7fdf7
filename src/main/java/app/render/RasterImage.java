package app.render;

/**
 * An image fill (kind 2, the texture brush): encoded image data and its format, the part of the
 * image used (an empty source rectangle means all of it), colour adjustments, opacity (1 leaves
 * the texture as it is), tile mode (wrapMode: 0 tile, 1 flip x, 2 flip y, 3 flip both, else none)
 * and the brush transform (null for none).
 */
public class RasterImage extends FillStyle {
    public byte[] data;
    public final Format format;
    public Bounds sourceRect = Bounds.EMPTY;
    public ColorSettings attributes;
    public float opacity = 1.0f;
    public int wrapMode;
    public Matrix2 transform;
    /** Set when the data is a picture pattern that the colours below recolour. */
    public boolean hasImage;
    /** Pattern colours: default and given foreground, default and given background. */
    public Color2[] colors;
    public float transparency;
    /** Set once the transform has been fitted to the stroke it fills. */
    public boolean resolved;

    public RasterImage(byte[] data, Format format) {
        this.kind = 2;
        this.data = data;
        this.format = format;
    }

    /** A texture of the given bytes with the given tile mode; the format comes from the bytes. */
    public RasterImage(byte[] data, int index) {
        this(data, new Format(ByteUtil.detectFormat(data)));
        this.index = index;
    }

    /** The brush transform, made the identity first when there is none, to be changed in place. */
    public final Matrix2 getTransform() {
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
