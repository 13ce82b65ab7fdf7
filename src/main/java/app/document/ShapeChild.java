package app.document;

/**
 * A child part of a shape's geometry data (ShapeData.children), kept and copied with it; the parts that need more extend this.
 */
public class ShapeChild implements Cloneable {
    /** A copy of this part; a subclass copies the members it owns. */
    public ShapeChild copy() {
        try {
            return (ShapeChild) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
