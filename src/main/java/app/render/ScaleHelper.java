package app.render;

/**
 * Scales a drawing group and its bounds by one factor, so the two stay in the same units (as
 * ShapeLayoutHelper does when it fits a shape to its geometry and turns EMUs into points).
 */
public final class ScaleHelper {
    /**
     * Scales the group's transform evenly by factor. With append the scale maps the points after
     * the transform already there (a change of units); otherwise before it (a change of the
     * group's own coordinates). A group without a transform gets the plain scale.
     */
    public void scale(Builder builder, float factor, boolean append) {
        Matrix2 scale = new Matrix2(factor, 0, 0, factor, 0, 0);
        if (builder.transform == null) {
            builder.transform = scale;
            return;
        }
        builder.transform.multiply(scale, append ? 1 : 0);
    }

    /** The bounds with position and size multiplied by factor. */
    public static Bounds scaleBounds(Bounds bounds, float factor) {
        return new Bounds(bounds.x * factor, bounds.y * factor, bounds.width * factor, bounds.height * factor);
    }
}
