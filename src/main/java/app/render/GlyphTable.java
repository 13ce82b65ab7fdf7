package app.render;

/**
 * A font's glyphs by index, each with its advance width in design units, and by character through the
 * character map; read from a TrueType file (FontLoader.readGlyphs), it holds each glyph's outline
 * data as the glyf table stores it.
 */
public final class GlyphTable {
    private final Element2 font;
    private final byte[][] outlines;

    public GlyphTable(Element2 font) {
        this.font = font;
        this.outlines = null;
    }

    /** The glyphs of a glyf table: each glyph's outline bytes, by glyph index. */
    public GlyphTable(byte[][] outlines) {
        this.font = null;
        this.outlines = outlines;
    }

    /** The number of glyphs. */
    public int size() {
        return outlines != null ? outlines.length : font.advances.length;
    }

    /** The length of the glyph's outline data; 0 for a glyph without an outline. */
    public int length(int index) {
        return outlines == null || outlines[index] == null ? 0 : outlines[index].length;
    }

    /** The glyph's outline data as the glyf table stores it. */
    public byte[] data(int index) {
        return outlines == null ? null : outlines[index];
    }

    /**
     * The glyph at the index with the character mapped to it; one beyond the advance table takes
     * the font's default width.
     */
    public ElementRef getGlyph(int index) {
        float width = index >= 0 && index < font.advances.length ? font.advances[index] : font.defaultWidth;
        ElementRef glyph = new ElementRef(index, width);
        glyph.codePoint = font.charMap.codeOf(index);
        return glyph;
    }

    /** The glyph the font maps the character to, or its fallback glyph. */
    public ElementRef byCodePoint(int code) {
        ElementRef glyph = font.charMap.find(code);
        return getGlyph((glyph != null ? glyph : font.charMap.fallback).index);
    }
}
