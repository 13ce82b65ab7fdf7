package app.render;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Writes a font entry as a TrueType font holding the glyphs its characters use (the missing glyph
 * first): their outlines as the platform draws them (curves as quadratic splines), advances, the
 * character map, the font's names and vertical metrics. The platform keeps no font file to copy
 * (and the entry numbers glyphs its own way), so the font is built from what the entry measured.
 */
public class TrueTypeEncoder implements FontEncoder {
    /** How far, in font units, a quadratic piece may stray from the cubic curve it stands for. */
    private static final double CURVE_TOLERANCE = 0.5;

    @Override
    public byte[] encode(FontEntry entry) {
        return assemble(buildTables(entry));
    }

    @Override
    public String mimeSubtype() {
        return "x-font-ttf";
    }

    @Override
    public String extension() {
        return "ttf";
    }

    @Override
    public String formatName() {
        return "truetype";
    }

    /** One glyph: its contours as (x, y, on-curve) points in font units, y up, and its advance. */
    private static final class Glyph {
        final ArrayList<int[]> points = new ArrayList<>();
        final ArrayList<Integer> contourEnds = new ArrayList<>();
        int advance;
        int xMin, yMin, xMax, yMax;
    }

    /**
     * The font's tables by tag, in tag order, head's checkSumAdjustment set for the font they
     * assemble into.
     */
    public TreeMap<String, byte[]> buildTables(FontEntry entry) {
        Element2 font = entry.font;
        int unitsPerEm = Math.max(16, Math.min(16384, font.unitsPerEm));
        double scale = (double) unitsPerEm / FontUnits.TEXT_SPACE_EM;
        double designScale = (double) unitsPerEm / font.unitsPerEm;

        // The entry's glyph index of each glyph of the new font: the missing glyph, then the used ones.
        int missing = font.charMap.fallback.index;
        TreeSet<Integer> used = new TreeSet<>();
        for (int i = 0; i < entry.charToGlyph.size; i++) {
            used.add(entry.charToGlyph.valueAt(i));
        }
        used.remove(missing);
        ArrayList<Integer> order = new ArrayList<>();
        order.add(missing);
        order.addAll(used);
        TreeMap<Integer, Integer> newIndex = new TreeMap<>();
        for (int i = 0; i < order.size(); i++) {
            newIndex.put(order.get(i), i);
        }

        IndexedNodeMap<GlyphOutline> outlines = entry.getOutlines(Defaults.OPTIONS);
        ArrayList<Glyph> glyphs = new ArrayList<>();
        for (int oldIndex : order) {
            Glyph glyph = new Glyph();
            GlyphOutline outline = outlines.containsKey(oldIndex) ? outlines.get(oldIndex) : null;
            if (outline != null) {
                addContours(glyph, outline.path, scale);
            }
            float advance = oldIndex >= 0 && oldIndex < font.advances.length ? font.advances[oldIndex] : font.defaultWidth;
            glyph.advance = Math.max(0, (int) Math.round(advance * designScale));
            glyphs.add(glyph);
        }

        // The character map: every used character but those that fall to the missing glyph.
        TreeMap<Integer, Integer> charMap = new TreeMap<>();
        for (int i = 0; i < entry.charToGlyph.size; i++) {
            int glyphIndex = entry.charToGlyph.valueAt(i);
            if (glyphIndex != missing) {
                charMap.put(entry.charToGlyph.keyAt(i), newIndex.get(glyphIndex));
            }
        }

        int ascent = (int) Math.round(font.metrics.ascent * designScale);
        int descent = (int) Math.round(font.metrics.descent * designScale);
        int lineGap = (int) Math.round(font.metrics.lineGap * designScale);
        boolean bold = (font.style & 1) != 0;
        boolean italic = (font.style & 2) != 0;

        TreeMap<String, byte[]> tables = new TreeMap<>();
        int[] bounds = {0, 0, 0, 0};
        boolean anyOutline = false;
        int maxPoints = 0, maxContours = 0, advanceMax = 0;
        int minLsb = 0, minRsb = 0, maxExtent = 0;
        long advanceSum = 0;
        int advanceCount = 0;
        for (Glyph g : glyphs) {
            advanceMax = Math.max(advanceMax, g.advance);
            if (g.advance > 0) {
                advanceSum += g.advance;
                advanceCount++;
            }
            if (g.contourEnds.isEmpty()) {
                continue;
            }
            if (!anyOutline) {
                bounds = new int[] {g.xMin, g.yMin, g.xMax, g.yMax};
                minLsb = g.xMin;
                minRsb = g.advance - g.xMax;
                maxExtent = g.xMax;
                anyOutline = true;
            }
            bounds[0] = Math.min(bounds[0], g.xMin);
            bounds[1] = Math.min(bounds[1], g.yMin);
            bounds[2] = Math.max(bounds[2], g.xMax);
            bounds[3] = Math.max(bounds[3], g.yMax);
            minLsb = Math.min(minLsb, g.xMin);
            minRsb = Math.min(minRsb, g.advance - g.xMax);
            maxExtent = Math.max(maxExtent, g.xMax);
            maxPoints = Math.max(maxPoints, g.points.size());
            maxContours = Math.max(maxContours, g.contourEnds.size());
        }

        // glyf and loca (long offsets)
        ByteArrayOutputStream glyf = new ByteArrayOutputStream();
        Table loca = new Table();
        for (Glyph g : glyphs) {
            loca.u32(glyf.size());
            if (!g.contourEnds.isEmpty()) {
                byte[] data = glyphData(g);
                glyf.write(data, 0, data.length);
                while (glyf.size() % 4 != 0) {
                    glyf.write(0);
                }
            }
        }
        loca.u32(glyf.size());
        tables.put("glyf", glyf.toByteArray());
        tables.put("loca", loca.bytes());

        Table head = new Table();
        head.u32(0x00010000).u32(0x00010000).u32(0).u32(0x5F0F3CF5);
        head.u16(0x0003).u16(unitsPerEm);
        head.u32(0).u32(0).u32(0).u32(0); // created, modified
        head.u16(bounds[0]).u16(bounds[1]).u16(bounds[2]).u16(bounds[3]);
        head.u16((bold ? 1 : 0) | (italic ? 2 : 0)).u16(8).u16(2).u16(1).u16(0);
        tables.put("head", head.bytes());

        Table hhea = new Table();
        hhea.u32(0x00010000).u16(ascent).u16(-descent).u16(lineGap).u16(advanceMax);
        hhea.u16(minLsb).u16(minRsb).u16(maxExtent).u16(1).u16(0).u16(0);
        hhea.u16(0).u16(0).u16(0).u16(0).u16(0).u16(glyphs.size());
        tables.put("hhea", hhea.bytes());

        Table hmtx = new Table();
        for (Glyph g : glyphs) {
            hmtx.u16(g.advance).u16(g.contourEnds.isEmpty() ? 0 : g.xMin);
        }
        tables.put("hmtx", hmtx.bytes());

        Table maxp = new Table();
        maxp.u32(0x00010000).u16(glyphs.size()).u16(maxPoints).u16(maxContours).u16(0).u16(0);
        maxp.u16(2).u16(0).u16(0).u16(0).u16(0).u16(0).u16(0).u16(0).u16(0);
        tables.put("maxp", maxp.bytes());

        int firstChar = charMap.isEmpty() ? 0 : Math.min(0xFFFF, charMap.firstKey());
        int lastChar = charMap.isEmpty() ? 0 : Math.min(0xFFFF, charMap.lastKey());
        Table os2 = new Table();
        os2.u16(4).u16(advanceCount == 0 ? 0 : (int) (advanceSum / advanceCount)).u16(bold ? 700 : 400).u16(5).u16(0);
        // subscript and superscript sizes and offsets, strikeout size and position
        os2.u16(unitsPerEm * 65 / 100).u16(unitsPerEm * 60 / 100).u16(0).u16(unitsPerEm * 7 / 100);
        os2.u16(unitsPerEm * 65 / 100).u16(unitsPerEm * 60 / 100).u16(0).u16(unitsPerEm * 48 / 100);
        os2.u16(unitsPerEm * 5 / 100).u16(unitsPerEm * 26 / 100).u16(0);
        for (int i = 0; i < 10; i++) {
            os2.u8(0); // PANOSE: any
        }
        os2.u32(0).u32(0).u32(0).u32(0); // Unicode ranges: not claimed
        os2.u8(' ').u8(' ').u8(' ').u8(' ');
        os2.u16((italic ? 1 : 0) | (bold ? 32 : 0) | (!bold && !italic ? 64 : 0));
        os2.u16(firstChar).u16(lastChar);
        os2.u16(ascent).u16(-descent).u16(lineGap).u16(Math.max(0, ascent)).u16(Math.max(0, descent));
        os2.u32(1).u32(0); // code page ranges: Latin 1
        os2.u16(0).u16((int) Math.round(font.capHeight * designScale)).u16(0).u16(32).u16(0);
        tables.put("OS/2", os2.bytes());

        tables.put("cmap", cmap(charMap));
        tables.put("name", names(font, bold, italic));

        Table post = new Table();
        post.u32(0x00030000).u32(0).u16(-unitsPerEm / 10).u16(unitsPerEm / 20);
        post.u32(0).u32(0).u32(0).u32(0).u32(0);
        tables.put("post", post.bytes());

        // head's checkSumAdjustment makes the whole font sum to 0xB1B0AFBA.
        long adjustment = (0xB1B0AFBAL - checksum(assemble(tables))) & 0xFFFFFFFFL;
        byte[] headBytes = tables.get("head");
        headBytes[8] = (byte) (adjustment >>> 24);
        headBytes[9] = (byte) (adjustment >>> 16);
        headBytes[10] = (byte) (adjustment >>> 8);
        headBytes[11] = (byte) adjustment;
        return tables;
    }

    /** The sfnt file of the tables: the table directory, then each table on a 4-byte boundary. */
    public static byte[] assemble(TreeMap<String, byte[]> tables) {
        int count = tables.size();
        int power = Integer.highestOneBit(Math.max(1, count));
        Table out = new Table();
        out.u32(0x00010000).u16(count).u16(power * 16).u16(Integer.numberOfTrailingZeros(power)).u16(count * 16 - power * 16);
        int offset = 12 + 16 * count;
        for (Map.Entry<String, byte[]> e : tables.entrySet()) {
            byte[] data = e.getValue();
            out.tag(e.getKey()).u32(tableChecksum(e.getKey(), data)).u32(offset).u32(data.length);
            offset += (data.length + 3) & ~3;
        }
        for (byte[] data : tables.values()) {
            out.raw(data);
            for (int pad = data.length; pad % 4 != 0; pad++) {
                out.u8(0);
            }
        }
        return out.bytes();
    }

    /** A table's checksum; head's is taken with its checkSumAdjustment as zero. */
    public static long tableChecksum(String tag, byte[] data) {
        if (!"head".equals(tag) || data.length < 12) {
            return checksum(data);
        }
        byte[] copy = data.clone();
        copy[8] = copy[9] = copy[10] = copy[11] = 0;
        return checksum(copy);
    }

    /** The sum of the data as big-endian 32-bit words (the last one padded with zeros), modulo 2^32. */
    public static long checksum(byte[] data) {
        long sum = 0;
        for (int i = 0; i < data.length; i += 4) {
            long word = 0;
            for (int j = 0; j < 4; j++) {
                word = (word << 8) | (i + j < data.length ? data[i + j] & 0xFF : 0);
            }
            sum = (sum + word) & 0xFFFFFFFFL;
        }
        return sum;
    }

    /** Adds the outline's subpaths to the glyph as contours, scaled to font units with y turned up. */
    private static void addContours(Glyph glyph, PaintFactory path, double scale) {
        for (Subpath subpath : path.subpaths) {
            ArrayList<int[]> contour = new ArrayList<>();
            double[] current = null;
            for (PathBase segment : subpath.segments) {
                if (segment instanceof PolylinePath) {
                    LongList points = ((PolylinePath) segment).points;
                    for (int i = 0; i < points.size; i++) {
                        current = addOnCurve(contour, current, point(points.get(i), scale));
                    }
                } else if (segment instanceof CubicCurve) {
                    CubicCurve curve = (CubicCurve) segment;
                    double[] p0 = point(curve.p0, scale);
                    current = addOnCurve(contour, current, p0);
                    double[] c = new double[8];
                    System.arraycopy(p0, 0, c, 0, 2);
                    System.arraycopy(point(curve.p1, scale), 0, c, 2, 2);
                    System.arraycopy(point(curve.p2, scale), 0, c, 4, 2);
                    System.arraycopy(point(curve.p3, scale), 0, c, 6, 2);
                    addQuadratics(contour, c, 0);
                    current = new double[] {c[6], c[7]};
                }
            }
            // A contour closes by itself: a last point on the first one is dropped.
            if (contour.size() > 1) {
                int[] first = contour.get(0);
                int[] last = contour.get(contour.size() - 1);
                if (last[2] == 1 && last[0] == first[0] && last[1] == first[1]) {
                    contour.remove(contour.size() - 1);
                }
            }
            if (contour.size() < 2) {
                continue;
            }
            for (int[] p : contour) {
                if (glyph.points.isEmpty()) {
                    glyph.xMin = glyph.xMax = p[0];
                    glyph.yMin = glyph.yMax = p[1];
                }
                glyph.xMin = Math.min(glyph.xMin, p[0]);
                glyph.xMax = Math.max(glyph.xMax, p[0]);
                glyph.yMin = Math.min(glyph.yMin, p[1]);
                glyph.yMax = Math.max(glyph.yMax, p[1]);
                glyph.points.add(p);
            }
            glyph.contourEnds.add(glyph.points.size() - 1);
        }
    }

    private static double[] point(long packed, double scale) {
        return new double[] {Float.intBitsToFloat((int) packed) * scale, -Float.intBitsToFloat((int) (packed >>> 32)) * scale};
    }

    /** Adds an on-curve point unless it repeats the current point; returns the new current point. */
    private static double[] addOnCurve(ArrayList<int[]> contour, double[] current, double[] p) {
        int x = (int) Math.round(p[0]);
        int y = (int) Math.round(p[1]);
        if (!contour.isEmpty()) {
            int[] last = contour.get(contour.size() - 1);
            if (last[2] == 1 && last[0] == x && last[1] == y) {
                return p;
            }
        }
        contour.add(new int[] {x, y, 1});
        return p;
    }

    /**
     * Adds the cubic (p0, c1, c2, p3 as x, y pairs) as quadratic pieces, each an off-curve control
     * point and its on-curve end, halving the curve until a piece keeps within the tolerance.
     */
    private static void addQuadratics(ArrayList<int[]> contour, double[] c, int depth) {
        double dx = c[6] - 3 * c[4] + 3 * c[2] - c[0];
        double dy = c[7] - 3 * c[5] + 3 * c[3] - c[1];
        double error = Math.sqrt(dx * dx + dy * dy) * Math.sqrt(3) / 36;
        if (error <= CURVE_TOLERANCE || depth >= 6) {
            double qx = (3 * (c[2] + c[4]) - c[0] - c[6]) / 4;
            double qy = (3 * (c[3] + c[5]) - c[1] - c[7]) / 4;
            contour.add(new int[] {(int) Math.round(qx), (int) Math.round(qy), 0});
            contour.add(new int[] {(int) Math.round(c[6]), (int) Math.round(c[7]), 1});
            return;
        }
        double[] left = new double[8];
        double[] right = new double[8];
        for (int k = 0; k < 2; k++) {
            double p01 = (c[k] + c[2 + k]) / 2, p12 = (c[2 + k] + c[4 + k]) / 2, p23 = (c[4 + k] + c[6 + k]) / 2;
            double p012 = (p01 + p12) / 2, p123 = (p12 + p23) / 2, mid = (p012 + p123) / 2;
            left[k] = c[k];
            left[2 + k] = p01;
            left[4 + k] = p012;
            left[6 + k] = mid;
            right[k] = mid;
            right[2 + k] = p123;
            right[4 + k] = p23;
            right[6 + k] = c[6 + k];
        }
        addQuadratics(contour, left, depth + 1);
        addQuadratics(contour, right, depth + 1);
    }

    /** A simple glyph: contour ends, no instructions, flags and coordinate deltas as 16-bit values. */
    private static byte[] glyphData(Glyph g) {
        Table t = new Table();
        t.u16(g.contourEnds.size()).u16(g.xMin).u16(g.yMin).u16(g.xMax).u16(g.yMax);
        for (int end : g.contourEnds) {
            t.u16(end);
        }
        t.u16(0);
        for (int[] p : g.points) {
            t.u8(p[2]);
        }
        int previous = 0;
        for (int[] p : g.points) {
            t.u16(p[0] - previous);
            previous = p[0];
        }
        previous = 0;
        for (int[] p : g.points) {
            t.u16(p[1] - previous);
            previous = p[1];
        }
        return t.bytes();
    }

    /**
     * The character map: a format 4 subtable (Windows, BMP) over runs of characters whose glyphs
     * run alongside, and a format 12 subtable (Windows, full repertoire) when a character lies
     * beyond the BMP.
     */
    private static byte[] cmap(TreeMap<Integer, Integer> charMap) {
        ArrayList<int[]> runs = new ArrayList<>(); // start, end, first glyph
        for (Map.Entry<Integer, Integer> e : charMap.entrySet()) {
            int code = e.getKey();
            int glyph = e.getValue();
            int[] last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
            if (last != null && last[1] + 1 == code && last[2] + (code - last[0]) == glyph
                    && (code > 0xFFFF) == (last[0] > 0xFFFF)) {
                last[1] = code;
            } else {
                runs.add(new int[] {code, code, glyph});
            }
        }
        ArrayList<int[]> bmp = new ArrayList<>();
        for (int[] run : runs) {
            if (run[0] <= 0xFFFF && run[0] != 0xFFFF) {
                bmp.add(new int[] {run[0], Math.min(run[1], 0xFFFE), run[2]});
            }
        }
        bmp.add(new int[] {0xFFFF, 0xFFFF, 0});
        int segments = bmp.size();
        int power = Integer.highestOneBit(segments);
        Table format4 = new Table();
        format4.u16(4).u16(16 + 8 * segments).u16(0).u16(segments * 2).u16(power * 2)
                .u16(Integer.numberOfTrailingZeros(power)).u16(segments * 2 - power * 2);
        for (int[] run : bmp) {
            format4.u16(run[1]);
        }
        format4.u16(0);
        for (int[] run : bmp) {
            format4.u16(run[0]);
        }
        for (int[] run : bmp) {
            format4.u16(run[0] == 0xFFFF ? 1 : run[2] - run[0]);
        }
        for (int i = 0; i < segments; i++) {
            format4.u16(0);
        }
        boolean beyondBmp = !charMap.isEmpty() && charMap.lastKey() > 0xFFFF;
        Table format12 = new Table();
        if (beyondBmp) {
            format12.u16(12).u16(0).u32(16 + 12 * runs.size()).u32(0).u32(runs.size());
            for (int[] run : runs) {
                format12.u32(run[0]).u32(run[1]).u32(run[2]);
            }
        }
        int subtables = beyondBmp ? 2 : 1;
        Table cmap = new Table();
        cmap.u16(0).u16(subtables);
        int offset = 4 + 8 * subtables;
        byte[] first = format4.bytes();
        cmap.u16(3).u16(1).u32(offset);
        if (beyondBmp) {
            cmap.u16(3).u16(10).u32(offset + first.length);
        }
        cmap.raw(first);
        if (beyondBmp) {
            cmap.raw(format12.bytes());
        }
        return cmap.bytes();
    }

    /** The naming table: family, subfamily, unique, full and PostScript names, in UTF-16 for Windows. */
    private static byte[] names(Element2 font, boolean bold, boolean italic) {
        String family = font.familyName != null && !font.familyName.isEmpty() ? font.familyName : font.getName();
        String subfamily = bold && italic ? "Bold Italic" : bold ? "Bold" : italic ? "Italic" : "Regular";
        String full = font.getName();
        StringBuilder postScript = new StringBuilder();
        for (char ch : full.toCharArray()) {
            if (ch > 32 && ch < 127 && "[](){}<>/%".indexOf(ch) < 0 && postScript.length() < 63) {
                postScript.append(ch);
            }
        }
        String[] values = {family, subfamily, full, full, postScript.toString()};
        int[] ids = {1, 2, 3, 4, 6};
        Table records = new Table();
        ByteArrayOutputStream strings = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            byte[] text = values[i].getBytes(StandardCharsets.UTF_16BE);
            records.u16(3).u16(1).u16(0x409).u16(ids[i]).u16(text.length).u16(strings.size());
            strings.write(text, 0, text.length);
        }
        Table name = new Table();
        name.u16(0).u16(ids.length).u16(6 + 12 * ids.length).raw(records.bytes()).raw(strings.toByteArray());
        return name.bytes();
    }

    /** Big-endian table bytes. */
    static final class Table {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Table u8(int value) {
            out.write(value);
            return this;
        }

        Table u16(int value) {
            out.write(value >>> 8);
            out.write(value);
            return this;
        }

        Table u32(long value) {
            return u16((int) (value >>> 16)).u16((int) value);
        }

        Table tag(String tag) {
            for (int i = 0; i < 4; i++) {
                out.write(i < tag.length() ? tag.charAt(i) : ' ');
            }
            return this;
        }

        Table raw(byte[] data) {
            out.write(data, 0, data.length);
            return this;
        }

        int size() {
            return out.size();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
