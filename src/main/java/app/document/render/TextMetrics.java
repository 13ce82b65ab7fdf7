package app.document.render;

import app.render.FontInstance;

/**
 * The measures plain text is laid out with (XmlUtil.measureTextWidth): each character's advance
 * and the line height of a font at its size, and the fixed cell width every character takes
 * when the text keeps its spaces.
 */
public class TextMetrics {
    public final FontInstance font;
    public final float spacing;

    public TextMetrics(FontInstance font, float spacing) {
        this.font = font;
        this.spacing = spacing;
    }

    /** The advance of the character in the font at its size. */
    public float widthOf(char c) {
        return this.font.typeface.charWidth(c, this.font.size);
    }

    /** The font's line height at its size. */
    public float lineHeight() {
        return this.font.getHeight();
    }
}
