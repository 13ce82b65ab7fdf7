package app.document;

/**
 * The ODF drawing side of the writer: which drawing shapes are written as graphics of their own
 * even where the flat table mode leaves other content out (TableState.shouldProcess).
 */
public final class DrawingOdfWriter {

    private DrawingOdfWriter() {
    }

    /**
     * True for a shape of one of the special graphic types that XmlUtil.isSpecialType names for
     * Shape (-2, 75 and 201): the same three types, read from the shape node. Tying this test to
     * those three types is the project's own choice. A null shape is not special.
     */
    public static boolean isGraphicSpecial(ShapeNode shape) {
        if (shape == null) {
            return false;
        }
        int type = shape.getShapeType();
        return type == -2 || type == 75 || type == 201;
    }
}
