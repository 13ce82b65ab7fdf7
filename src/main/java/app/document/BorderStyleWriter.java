package app.document;

/**
 * Writes a border as CSS properties of a style (XmlUtil.applyRunProperties, for a run's border):
 * the CSS border style nearest the border's line style, its drawn width and its colour in points,
 * and the space between border and text as padding. With exact set, the border's own line style
 * name (AttributeValues.BORDER_STYLE_NAMES) is kept as well, under "-aw-border-style", the property
 * name of the kind the CSS reader takes as an override (BorderSpec.fromProperties).
 */
public final class BorderStyleWriter {
    private BorderStyleWriter() {
    }

    public static void apply(Border border, Style2 style, boolean exact) {
        int lineStyle = border.getStyle();
        style.setProperty("border-style", toCssStyle(lineStyle));
        // Length unit 4 is the point.
        style.setLength("border-width", border.getLineWidth(), 4);
        style.setColor("border-color", border.color);
        if (border.space > 0) {
            style.setLength("padding", border.space, 4);
        }
        if (exact) {
            String name = AttributeValues.BORDER_STYLE_NAMES.nameOf(lineStyle, "");
            if (name.length() > 0) {
                style.setProperty("-aw-border-style", name);
            }
        }
    }

    /** The CSS border style for a line style code (the reverse of BorderSpec's style map). */
    public static String toCssStyle(int lineStyle) {
        switch (lineStyle) {
            case 0:
                return "none";
            case 3:
                return "double";
            case 6:
                return "dotted";
            case 7:
            case 22:
                return "dashed";
            case 24:
                return "groove";
            case 25:
                return "ridge";
            case 26:
                return "outset";
            case 27:
                return "inset";
            default:
                return "solid";
        }
    }
}
