package app.document;

/**
 * Writes the block formatting of a paragraph property set (Block keys) as CSS on an HTML export
 * element: ListStructureWriter writes an HTML division's attributes this way and then sets the
 * division's four margins (1592-1595) itself.
 */
public final class PropertyApplier {
    private PropertyApplier() {
    }

    /**
     * Writes the set's borders (Block.BORDER_KEYS: 1350 top, 1360 left, 1370 bottom, 1380 right)
     * and its shading's background colour (1460). In a right-to-left block the left and right
     * borders are read as its start and end sides, so they change places (the project's own
     * choice). Only borders that are set are written; an unset side is left out.
     */
    public static void applyBlockStyle(Style2 style, PropertyMap properties, boolean rtl) {
        Border top = border(properties, 1350);
        Border left = border(properties, 1360);
        Border bottom = border(properties, 1370);
        Border right = border(properties, 1380);
        if (rtl) {
            Border start = left;
            left = right;
            right = start;
        }
        if (top != null || left != null || bottom != null || right != null) {
            BorderWriter.writeBorders(style, top, left, bottom, right, false, false);
        }
        Object shading = properties.getProperty(1460);
        if (shading instanceof Shading) {
            app.render.Color2 back = ((Shading) shading).backColor;
            if (back != null && !back.isEmpty()) {
                style.setColor("background-color", back);
            }
        }
    }

    private static Border border(PropertyMap properties, int key) {
        Object value = properties.getProperty(key);
        return value instanceof Border ? (Border) value : null;
    }
}
