package app.render;

/**
 * An image fill as the document side builds it from image bytes (kind 2, a RasterImage whose
 * format is read from the bytes). mode 4 stretches the brush over the filled bounds (its matrix
 * is multiplied with them, a cropped picture is redrawn); mode 0 places it as it is. colors
 * holds the colour pairs a two-colour picture is recoloured with (default foreground, foreground,
 * default background, background), transparency that picture's transparency; resolved is set
 * once the brush transform has been fitted to the drawing.
 */
public class BrushSpec extends RasterImage {
    public boolean hasImage;
    public Color2[] colors;
    public float transparency;
    public boolean resolved;

    public BrushSpec(byte[] data, int mode) {
        super(data, new Format(ByteUtil.detectFormat(data)));
        this.mode = mode;
    }

    /** The brush transform, made (identity) on first use so callers can change it in place. */
    public final Matrix2 getMatrix() {
        if (transform == null) {
            transform = new Matrix2();
        }
        return transform;
    }

    @Override
    public final Matrix2 getTransform() {
        return getMatrix();
    }
}
