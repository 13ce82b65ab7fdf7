package app.document;

/**
 * A typeface of DrawingML run properties (a:latin and its kin): the font name. DrawingObject keeps
 * the Latin one in slot 22 (getRightMargin); the chart label placer and the diagram layout set it
 * to the theme's font, or "Calibri" when the theme has none.
 */
public final class FontFormat {
    public String fontName;

    public String getFontName() {
        return fontName;
    }

    public FontFormat copy() {
        FontFormat copy = new FontFormat();
        copy.fontName = fontName;
        return copy;
    }
}
