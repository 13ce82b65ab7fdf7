package app.render;

/** A glyph of a font as a character map names it: its index and advance width in design units. */
public class ElementRef {
    public final int index;
    public final float width;

    public ElementRef(int index, float width) {
        this.index = index;
        this.width = width;
    }
}
