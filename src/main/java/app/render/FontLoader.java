package app.render;

import java.nio.charset.StandardCharsets;

/**
 * Loads an OpenType font file (TrueType or CFF outlines) as a font ({@link Element2}): its names
 * (name table), style (head's macStyle), design units per em (head), vertical metrics (hhea; OS/2
 * for the typographic and Windows metrics and cap height; post for the underline),
 * glyph advances (hhea, hmtx) and character map (cmap: a Unicode or symbol subtable of format 4,
 * or of format 12 for characters beyond the BMP). The file stays the font's source.
 */
public class FontLoader {
    private static final int OTTO = 0x4F54544F;

    /**
     * The font in the file. A family name given overrides the one in the font's name table.
     */
    public Element2 load(DataSource source, String familyName) {
        InputSource stream = source.openStream();
        FontReader font;
        try {
            font = new FontReader(stream);
        } finally {
            stream.close();
        }
        font.readDirectory();

        font.seek("head");
        HeadTable head = HeadTable.read(font.reader);

        font.seek("hhea");
        BinaryReader hhea = font.reader;
        hhea.skip(4);
        short ascender = hhea.readShort();
        short descender = hhea.readShort();
        short lineGap = hhea.readShort();
        hhea.skip(24);
        int metricCount = hhea.readUInt16();

        font.seek("maxp");
        font.reader.skip(4);
        int glyphCount = font.reader.readUInt16();

        float[] advances = new float[Math.max(glyphCount, 1)];
        font.seek("hmtx");
        float last = 0f;
        for (int i = 0; i < advances.length; i++) {
            // Glyphs after the last long metric repeat its advance.
            if (i < metricCount) {
                last = font.reader.readUInt16();
                font.reader.skip(2);
            }
            advances[i] = last;
        }

        String[] names = font.hasTable("name") ? readNames(font.readTable("name")) : new String[5];
        String family = familyName != null ? familyName : names[1];
        Element2 result = new Element2(family, names[4] != null ? names[4] : family, head.macStyle & 3);
        result.unitsPerEm = head.unitsPerEm & 0xFFFF;
        result.postScript = font.header.sfntVersion == OTTO;
        result.metrics = new VerticalMetrics(ascender, -descender, lineGap);
        result.advances = advances;
        result.defaultWidth = advances[0];
        result.charMap.fallback = new ElementRef(0, advances[0]);
        result.typoMetrics = new VerticalMetrics(ascender, -descender, lineGap);
        result.winMetrics = new VerticalMetrics(ascender, -descender, 0f);
        if (font.hasTable("post")) {
            // post: underlinePosition and underlineThickness (FWord) at offsets 8 and 10.
            byte[] post = font.readTable("post");
            if (post.length >= 12) {
                result.underlinePosition = (short) u16(post, 8);
                result.underlineThickness = (short) u16(post, 10);
            }
        }
        if (font.hasTable("OS/2")) {
            readOs2(font.readTable("OS/2"), result);
        }
        if (font.hasTable("cmap")) {
            readCharMap(font.readTable("cmap"), result);
        }
        result.source = source;
        return result;
    }

    /**
     * The outline data of each glyph of a TrueType font, cut from its glyf table by its loca
     * offsets (head's indexToLocFormat: 0 half offsets in 16 bits, 1 offsets in 32 bits).
     */
    public static GlyphTable readGlyphs(FontReader font) {
        font.seek("head");
        int locFormat = HeadTable.read(font.reader).indexToLocFormat;
        font.seek("maxp");
        font.reader.skip(4);
        int glyphCount = font.reader.readUInt16();
        byte[] glyf = font.readTable("glyf");
        font.seek("loca");
        int[] offsets = new int[glyphCount + 1];
        for (int i = 0; i <= glyphCount; i++) {
            offsets[i] = locFormat == 0 ? font.reader.readUInt16() * 2 : font.reader.readInt();
        }
        byte[][] outlines = new byte[glyphCount][];
        for (int i = 0; i < glyphCount; i++) {
            int start = offsets[i];
            int end = offsets[i + 1];
            if (end < start || start < 0 || end > glyf.length) {
                throw new IllegalStateException("Bad glyph location of glyph " + i + ".");
            }
            outlines[i] = java.util.Arrays.copyOfRange(glyf, start, end);
        }
        return new GlyphTable(outlines);
    }

    /**
     * The name table's strings by name ID (1 family, 4 full name, others unused here), the Windows
     * Unicode record preferred to the Macintosh Roman one.
     */
    private static String[] readNames(byte[] table) {
        String[] names = new String[5];
        boolean[] windows = new boolean[5];
        int count = u16(table, 2);
        int storage = u16(table, 4);
        for (int i = 0; i < count; i++) {
            int record = 6 + i * 12;
            int platform = u16(table, record);
            int encoding = u16(table, record + 2);
            int nameId = u16(table, record + 6);
            int length = u16(table, record + 8);
            int offset = storage + u16(table, record + 10);
            if (nameId >= names.length || offset + length > table.length) {
                continue;
            }
            if (platform == 3 && (encoding == 0 || encoding == 1 || encoding == 10) && !windows[nameId]) {
                names[nameId] = new String(table, offset, length, StandardCharsets.UTF_16BE);
                windows[nameId] = true;
            } else if (platform == 1 && encoding == 0 && names[nameId] == null) {
                names[nameId] = new String(table, offset, length, StandardCharsets.ISO_8859_1);
            }
        }
        return names;
    }

    /**
     * The OS/2 table's line metrics: fsSelection (offset 62, bit 7 USE_TYPO_METRICS), sTypoAscender,
     * sTypoDescender, sTypoLineGap (68-73), usWinAscent, usWinDescent (74-77) and, from version 2,
     * sCapHeight (88).
     */
    private static void readOs2(byte[] table, Element2 font) {
        if (table.length < 78) {
            return;
        }
        int version = u16(table, 0);
        font.useTypoMetrics = (u16(table, 62) & 0x80) != 0;
        font.typoMetrics = new VerticalMetrics((short) u16(table, 68), -(short) u16(table, 70), (short) u16(table, 72));
        font.winMetrics = new VerticalMetrics(u16(table, 74), u16(table, 76), 0f);
        if (version >= 2 && table.length >= 90) {
            font.capHeight = (short) u16(table, 88);
        }
    }

    /** Fills the font's character map from the best cmap subtable. */
    private static void readCharMap(byte[] table, Element2 font) {
        int count = u16(table, 2);
        int format4 = -1;
        int format12 = -1;
        boolean symbol4 = false;
        for (int i = 0; i < count; i++) {
            int record = 4 + i * 8;
            int platform = u16(table, record);
            int encoding = u16(table, record + 2);
            int offset = (int) u32(table, record + 4);
            if (offset + 2 > table.length) {
                continue;
            }
            int format = u16(table, offset);
            boolean unicode = platform == 0 || (platform == 3 && (encoding == 1 || encoding == 10));
            boolean symbol = platform == 3 && encoding == 0;
            if (format == 12 && unicode) {
                format12 = offset;
            } else if (format == 4 && (unicode || (symbol && format4 < 0))) {
                format4 = offset;
                symbol4 = symbol;
            }
        }
        font.isSymbolFont = format12 < 0 && symbol4;
        if (format12 >= 0) {
            int groups = (int) u32(table, format12 + 12);
            for (int g = 0; g < groups; g++) {
                int at = format12 + 16 + g * 12;
                long start = u32(table, at);
                long end = u32(table, at + 4);
                long glyph = u32(table, at + 8);
                for (long code = start; code <= end; code++) {
                    put(font, (int) code, (int) (glyph + code - start));
                }
            }
        } else if (format4 >= 0) {
            int segments = u16(table, format4 + 6) / 2;
            int ends = format4 + 14;
            int starts = ends + segments * 2 + 2;
            int deltas = starts + segments * 2;
            int rangeOffsets = deltas + segments * 2;
            for (int s = 0; s < segments; s++) {
                int end = u16(table, ends + s * 2);
                int start = u16(table, starts + s * 2);
                int delta = u16(table, deltas + s * 2);
                int rangeAt = rangeOffsets + s * 2;
                int rangeOffset = u16(table, rangeAt);
                for (int code = start; code <= end && code != 0xFFFF; code++) {
                    int glyph;
                    if (rangeOffset == 0) {
                        glyph = (code + delta) & 0xFFFF;
                    } else {
                        // idRangeOffset counts bytes from its own place to the glyph ID array entry.
                        int at = rangeAt + rangeOffset + (code - start) * 2;
                        glyph = at + 2 > table.length ? 0 : u16(table, at);
                        if (glyph != 0) {
                            glyph = (glyph + delta) & 0xFFFF;
                        }
                    }
                    put(font, code, glyph);
                }
            }
        }
    }

    private static void put(Element2 font, int code, int glyph) {
        if (glyph != 0 && glyph < font.advances.length) {
            font.charMap.put(code, new ElementRef(glyph, font.advances[glyph]));
        }
    }

    private static int u16(byte[] data, int at) {
        return ((data[at] & 0xFF) << 8) | (data[at + 1] & 0xFF);
    }

    private static long u32(byte[] data, int at) {
        return ((long) u16(data, at) << 16) | u16(data, at + 2);
    }
}
