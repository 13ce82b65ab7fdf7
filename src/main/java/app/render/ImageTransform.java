package app.render;

/**
 * The transform an image is drawn with; it maps the image's area to where it lands.
 */
public final class ImageTransform {
    public final Matrix2 matrix;

    public ImageTransform(Matrix2 matrix) {
        this.matrix = matrix;
    }

    /** Whether the transform leaves images where they are: none, or an identity matrix. */
    public static boolean isIdentity(ImageTransform transform) {
        return transform == null || transform.matrix == null || transform.matrix.isIdentity();
    }

    /** The bounding box of the area after the transform. */
    public Bounds apply(Bounds area) {
        return matrix.transformBounds(area);
    }
}
