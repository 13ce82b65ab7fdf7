package app.render;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A loaded font: its names, style flags, design units per em, vertical metrics, the advance of
 * each glyph in design units and the map from character codes to glyphs. Measurements at a size
 * scale design units by size / unitsPerEm.
 */
public class Element2 implements GlyphMetrics {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public String familyName;
    public String fontName;
    /** Style flags: 1 bold, 2 italic. */
    public int style;
    public int unitsPerEm = 1000;
    /** Whether the outlines are PostScript (CFF) rather than TrueType. */
    public boolean postScript;
    /** Whether the vertical metrics are rebalanced around the em when text is laid out. */
    public boolean adjustMetrics;
    public float defaultWidth;
    public float capHeight;
    /** Ascent, descent and line gap in design units. */
    public VerticalMetrics metrics = new VerticalMetrics(0f, 0f, 0f);
    /** The OS/2 table's typographic ascent, descent and line gap, in design units (the hhea ones where the font has no OS/2). */
    public VerticalMetrics typoMetrics = new VerticalMetrics(0f, 0f, 0f);
    /** The OS/2 table's Windows ascent and descent (no line gap), in design units. */
    public VerticalMetrics winMetrics = new VerticalMetrics(0f, 0f, 0f);
    /** Whether the font asks for its typographic metrics to set lines (OS/2 fsSelection bit 7). */
    public boolean useTypoMetrics;
    /** The post table's underline position (negative below the baseline) and thickness, in design units. */
    public float underlinePosition;
    public float underlineThickness;
    /** Whether the character map is the font's symbol subtable (Windows platform, encoding 0). */
    public boolean isSymbolFont;
    /** Advance widths by glyph index, in design units. */
    public float[] advances = new float[0];
    public CharacterMap charMap = new CharacterMap();
    public final GlyphTable glyphTable = new GlyphTable(this);
    /** Tells loaded fonts apart: each font gets its own, in load order. */
    public final int fontId = NEXT_ID.incrementAndGet();
    /** The face's index in its font file (0: a file of one face, as FontLoader and LoadedFonts read). */
    public int faceIndex;
    /** The font file the font was loaded from (FontLoader); null for a platform font. */
    public DataSource source;
    /** Set once the font is settled in an embedded font set (FontSubsetter.load). */
    public boolean finalized;

    public Element2(String familyName, String fontName, int style) {
        this.familyName = familyName;
        this.fontName = fontName;
        this.style = style;
    }

    /** A length in design units at the size, in points. */
    public float toPoints(float designUnits, float size) {
        return designUnits * size / unitsPerEm;
    }

    /** The name the font is known by: its full name, else its family. */
    public String getName() {
        return fontName != null && !fontName.isEmpty() ? fontName : familyName;
    }

    /** The advance of the character's glyph at the size (the missing glyph's where the font lacks it). */
    @Override
    public float charWidth(char ch, float fontSize) {
        ElementRef glyph = charMap.find(ch);
        return glyphAdvance((glyph != null ? glyph : charMap.fallback).index, fontSize);
    }

    /** The advance of a glyph at the size; glyphs beyond the table take the default width. */
    public float glyphAdvance(int glyphIndex, float size) {
        float units = glyphIndex >= 0 && glyphIndex < advances.length ? advances[glyphIndex] : defaultWidth;
        return units * size / unitsPerEm;
    }
}
