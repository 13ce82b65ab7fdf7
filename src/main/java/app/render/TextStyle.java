package app.render;

/**
 * The style of a text run: its font, size, width ratio (1 is normal, 0.5 condensed) and flags
 * (bit 1: use the font's own family name rather than a substitute).
 */
public class TextStyle {
    public FontDescriptor font;
    public float size;
    public float ratio = 1f;
    public int flags;

    public TextStyle(FontDescriptor font, float size) {
        this.font = font;
        this.size = size;
    }
}
