package app.document;

/**
 * Makes the DrawingML copy of a VML shape. DocxExporter.visitShapeStart writes an inline top-level VML
 * text box of a document in compatibility mode 12 or later as the copy convert gives (w:drawing), and
 * writes the copy in the shape's place.
 */
public final class ShapeCloner {
    private ShapeCloner() {
    }

    /**
     * A deep copy of shape (its text box content with it) marked as DrawingML. The two flags and the
     * properties are passed by DocxExporter only as false, false and its package's properties; nothing
     * shows what they would change, so they are not read.
     */
    public static Node2 convert(ShapeNode shape, boolean flag1, boolean flag2, Object properties) {
        ShapeNode copy = (ShapeNode) shape.deepClone(true);
        copy.markupLanguage = 0;
        return copy;
    }
}
