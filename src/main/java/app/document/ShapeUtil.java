package app.document;

/**
 * Shape type checks for the layout of shape text.
 */
public final class ShapeUtil {
    /** The shape type code of a text box (as TextboxChain.canStoreText and RenderContext use it). */
    public static final int TEXT_BOX_TYPE = 202;

    private ShapeUtil() {
    }

    /** True when the anchored shape is a text box, by its shape type code. */
    public static boolean isTextBox(ShapeBox box) {
        RenderContext shape = box.getShape();
        return shape != null && shape.getShapeType() == TEXT_BOX_TYPE;
    }
}
