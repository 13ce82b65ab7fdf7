package app.document;

/**
 * The scale of a shape with a non-simple geometry, as ShapeNode.getScale reports it: the shape's
 * own scale factor (ShapeNode.getScaleFactor), taken when the scale is made.
 */
public final class ShapeScale {
    public final double value;

    public ShapeScale(ShapeNode shape) {
        this.value = shape.getScaleFactor();
    }
}
