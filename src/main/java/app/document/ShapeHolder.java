/*
 * A mutable holder for one ShapeInfo reference, which starts as null.
 */
package app.document;

public class ShapeHolder {
    public ShapeInfo shape;
}
