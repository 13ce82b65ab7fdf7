/*
 * Pairs a CurveProfile with a float size in two public, mutable fields.
 */
package app.document;

public final class FontSize {
    public CurveProfile font;
    public float size;

    public FontSize(CurveProfile Font, float Size) {
        this.font = Font;
        this.size = Size;
    }
}
