package app.render;

/**
 * The font a text run is drawn with: the typeface, the size, the style asked for (1 bold,
 * 2 italic), the fill colour and the encoding the run's text is mapped through. A style the
 * typeface lacks is made up when drawing: italic by a skew (hasTransform), bold by an outline
 * stroke (hasOutline).
 */
public class FontFace implements TextMeasurer {
    public Element2 typeface;
    public float size;
    public int style;
    public Color2 fillColor;
    public Encoding encoding;

    public FontFace(Color2 fillColor, int style, Encoding encoding) {
        this.fillColor = fillColor;
        this.style = style;
        this.encoding = encoding;
    }

    /** Whether italic is asked for and the typeface is not italic itself. */
    public boolean hasTransform() {
        return (style & 2) != 0 && (typeface == null || (typeface.style & 2) == 0);
    }

    /** Whether bold is asked for and the typeface is not bold itself. */
    public boolean hasOutline() {
        return (style & 1) != 0 && (typeface == null || (typeface.style & 1) == 0);
    }

    /** The advance of the text at this size: the sum of its glyphs' advances. */
    public float measureWidth(String text) {
        Element2 face = requireTypeface();
        float width = 0f;
        for (int i = 0; i < text.length(); i++) {
            ElementRef glyph = face.charMap.find(text.charAt(i));
            width += face.glyphAdvance((glyph != null ? glyph : face.charMap.fallback).index, size);
        }
        return width;
    }

    /** The advance of the text at this size, as a text measurer gives it. */
    @Override
    public float measure(String text) {
        return measureWidth(text);
    }

    /** The line height at this size. */
    public float getHeight() {
        Element2 face = requireTypeface();
        return face.metrics.lineHeight() * size / face.unitsPerEm;
    }

    /** The ascent at this size. */
    public float getAscent() {
        Element2 face = requireTypeface();
        return face.metrics.ascent * size / face.unitsPerEm;
    }

    private Element2 requireTypeface() {
        if (typeface == null) {
            throw new IllegalStateException("The font has no typeface to measure with.");
        }
        return typeface;
    }

    /** Maps a run's text to the characters the typeface draws. */
    public interface Encoding {
        String encode(String text);
    }
}
