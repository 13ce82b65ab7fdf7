package app.document;

/**
 * Builds the fallback of a shape for a save that needs one (ShapeFallbackHandler.needsFallback: a VML
 * shape with no DrawingML fallback yet). OoxmlSaveVisitor builds one for each picture bullet and for the
 * document background and links it to the shape.
 */
public final class FallbackBuilder {
    private FallbackBuilder() {
    }

    /**
     * A deep copy of shape marked as DrawingML (markup language 0), the form ShapeFallbackHandler takes as
     * a VML shape's fallback. isBackground and request are what the callers know of the shape and the save;
     * the copy is the same for both.
     */
    public static ShapeNode createFallback(ShapeNode shape, boolean isBackground, ExportRequest request) {
        ShapeNode fallback = (ShapeNode) shape.deepClone(true);
        fallback.markupLanguage = 0;
        return fallback;
    }
}
