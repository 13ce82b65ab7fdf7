/*
 * Holds one ElementHandler2 reference in a public mutable field.
 */
package app.document;

public final class ShapeHolder2 {
    public ElementHandler2 shape;

    public ShapeHolder2(ElementHandler2 shape) {
        this.shape = shape;
    }
}
