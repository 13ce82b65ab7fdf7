package app.document;

/**
 * Reads an ODF style:text-properties element (the reader's current element) into the run
 * properties of a style being read. PatternWriter reads a number style's colour (fo:color, run
 * property 160) from it; that is the property taken here.
 */
public final class TextPropertyReader {
    private TextPropertyReader() {
    }

    public static void applyTextProperties(OdfReadContext context, ShapeProps shapeProperties) {
        if (context == null || context.reader == null || shapeProperties == null) {
            return;
        }
        String color = context.reader.getAttribute("color", null);
        if (color == null || color.trim().isEmpty()) {
            return;
        }
        if (shapeProperties.geometry == null) {
            shapeProperties.geometry = new DocProperties();
        }
        shapeProperties.geometry.setProperty(160, StyleUtils.parseColor(color.trim()));
    }
}
