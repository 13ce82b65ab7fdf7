package app.document;

/**
 * The autofit of a text body that resizes the shape to fit its text (DrawingML a:spAutoFit).
 * MathUtil's shape conversion writes property 190 (fit shape to text) for a body that has one.
 */
public class ShapeAutoFit {
    public ShapeAutoFit() {
    }
}
