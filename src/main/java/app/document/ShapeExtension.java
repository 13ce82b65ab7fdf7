package app.document;

/**
 * An extension part of a shape's geometry data (ShapeData.extras), kept and copied with it; the parts that need more extend this.
 */
public class ShapeExtension implements Cloneable {
    /** A copy of this part; a subclass copies the members it owns. */
    public ShapeExtension copy() {
        try {
            return (ShapeExtension) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
