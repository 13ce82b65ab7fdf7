package app.render;

import java.util.TreeSet;

/**
 * A font a document uses, as found or loaded: the font itself and the characters drawn with it,
 * kept for writing the font out with the document (only those characters are needed).
 */
public class FontEntry {
    public final Element2 font;
    public final TreeSet<Integer> codePoints = new TreeSet<>();
    /** The glyph index each used character maps to (the missing glyph for characters the font lacks). */
    public final IntSparseMap<Integer> charToGlyph = new IntSparseMap<>();
    /** Whether any of the text was set vertically. */
    public boolean vertical;

    public FontEntry(Element2 font) {
        this.font = font;
    }

    /** Records the characters of the text as used. */
    public void addText(String text) {
        text.codePoints().forEach(this::addChar);
    }

    /** Records the character as used, with the glyph it maps to. */
    public void addChar(int code) {
        codePoints.add(code);
        ElementRef glyph = font.charMap.find(code);
        charToGlyph.put(code, (glyph != null ? glyph : font.charMap.fallback).index);
    }

    /** The glyph the character maps to (the missing glyph where the font lacks it), recorded as used. */
    public int getGlyphIndex(int code) {
        addChar(code);
        return charToGlyph.get(code);
    }

    /**
     * The outlines of the used characters' glyphs in text space (20480 units to the em), by glyph
     * index; glyphs that draw nothing are left out.
     */
    public IndexedNodeMap<GlyphOutline> getOutlines(Paint2 options) {
        FontInstance textSpace = new FontInstance(FontUnits.TEXT_SPACE_EM, font.style, font);
        GlyphOutliner outliner = new GlyphOutliner(textSpace, textSpace, false, false, options);
        IndexedNodeMap<GlyphOutline> outlines = new IndexedNodeMap<>(charToGlyph.size);
        for (int i = 0; i < charToGlyph.size; i++) {
            int glyphIndex = charToGlyph.valueAt(i);
            if (outlines.containsKey(glyphIndex)) {
                continue;
            }
            PathNode outline = outliner.outline(charToGlyph.keyAt(i));
            if (outline != null) {
                outlines.put(glyphIndex, new GlyphOutline(outline.sourceData), false);
            }
        }
        return outlines;
    }
}
