package app.document;

/**
 * The anchor of a floating text frame (FloatingFrameLayout.anchor): the shape the frame belongs to
 * and the transform that places it (origin, offset and extent of the frame).
 */
public final class ShapeNode3 {
    public ShapeNode shape;
    public ShapeTransform transform;

    public ShapeNode3(ShapeNode shape, ShapeTransform transform) {
        this.shape = shape;
        this.transform = transform;
    }
}
