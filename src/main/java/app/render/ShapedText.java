package app.render;

/**
 * The shaping style of a text run: its font size, its glyph data (advance widths in font units,
 * read by TextMetrics) and its width relative to the font size.
 */
public class ShapedText {
    public float fontSize;
    public int[] glyphData;
    public double relativeWidth;

    public ShapedText(float fontSize, int[] glyphData, double relativeWidth) {
        this.fontSize = fontSize;
        this.glyphData = glyphData;
        this.relativeWidth = relativeWidth;
    }
}
