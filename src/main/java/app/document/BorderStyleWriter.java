package app.document;

/**
 * Writes a border as CSS properties of a style (XmlUtil.applyRunProperties, for a run's border):
 * the same border on all four sides, each side as BorderWriter writes a paragraph's border side
 * (the CSS line style nearest the border's, its width in points and its colour), and the space
 * between border and text as padding. With exact set, a line style CSS cannot say is kept in the
 * -aw- side overrides that BorderSpec reads back.
 */
public final class BorderStyleWriter {
    private BorderStyleWriter() {
    }

    public static void apply(Border border, Style2 style, boolean exact) {
        // BorderSpec's side codes: 0 bottom, 1 left, 2 right, 3 top.
        for (int side = 0; side < 4; side++) {
            BorderWriter.write(style, border, side, false, exact, false);
        }
        if (border.space > 0) {
            style.setLength("padding", border.space, 4);
        }
    }
}
