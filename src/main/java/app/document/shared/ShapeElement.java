package app.document.shared;

/**
 * A figure of the tagged structure: a drawn shape with its kind (0 a plain shape, 1 a shape of
 * type 35, 2 a shape without fill), where it sits, and the full name of the shape that owns it
 * ("" when the owner is no shape). What the figure holds is written into it.
 */
public final class ShapeElement extends ElementContainer {
    public final int kind;
    public final PositionFrame frame;
    public final String ownerName;

    public ShapeElement(int kind, PositionFrame frame, String ownerName) {
        this.kind = kind;
        this.frame = frame;
        this.ownerName = ownerName;
    }
}
