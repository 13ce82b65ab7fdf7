package app.render;

/** A glyph of a font as a character map names it: its index and advance width in design units. */
public class ElementRef {
    public final int index;
    public final float width;
    /** The character the glyph stands for, 0 when no character maps to it. */
    public int codePoint;

    public ElementRef(int index, float width) {
        this.index = index;
        this.width = width;
    }
}
