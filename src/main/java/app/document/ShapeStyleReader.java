package app.document;

/**
 * Applies the graphic style an OpenDocument shape element names (OdfReadContext.pendingStyle, the
 * properties its draw:style-name resolved to while its attributes were read) to the shape's
 * property table (ArcParser). The shape's own attributes are copied over the table later, so they
 * override the style.
 */
public final class ShapeStyleReader {
    private ShapeStyleReader() {
    }

    public static void applyStyle(OdfReadContext context, ShapeProperties properties) {
        ShapeProperties style = context.pendingStyle;
        if (style == null || properties == null) {
            return;
        }
        style.merge(properties, true);
    }
}
