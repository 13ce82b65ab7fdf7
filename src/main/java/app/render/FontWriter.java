package app.render;

import java.util.HashSet;
import java.util.Set;

/**
 * Writes the glyphs a document uses into its SVG definitions, in text space (20480 units to the
 * em): as glyph elements of an SVG font (y up, matched by the glyph index the run's display text
 * holds) or as standalone paths with the ids "{font id}c{glyph index}" that glyph uses refer to
 * (y down, the origin on the baseline).
 */
public final class FontWriter {
    public final SvgDocument document;
    public final XmlWriter xml;

    public FontWriter(SvgDocument document) {
        this.document = document;
        this.xml = document.xml;
    }

    /** A length in the font's design units in text space, rounded. */
    public static int toFontUnits(float designUnits, Element2 font) {
        return (int) Math.round(FontUnits.toTextSpace(designUnits, font));
    }

    /** Writes one glyph for each glyph the entry's characters map to. */
    public void writeGlyph(FontEntry entry, boolean standalone) {
        Element2 font = entry.font;
        FontInstance size = new FontInstance(FontUnits.TEXT_SPACE_EM, font.style, font);
        GlyphOutliner outliner = new GlyphOutliner(size, size, false, true, Defaults.OPTIONS);
        PathEncoder encoder = new PathEncoder((byte) 0);
        String fontId = document.fontId(font);
        Set<Integer> written = new HashSet<>();
        for (int code : entry.codePoints) {
            ElementRef glyph = font.charMap.find(code);
            if (glyph == null) {
                glyph = font.charMap.fallback;
            }
            if (!written.add(glyph.index)) {
                continue;
            }
            PathNode outline = glyph == font.charMap.fallback ? null : outliner.outline(code);
            PaintFactory path = outline == null ? null : outline.sourceData;
            if (standalone) {
                xml.startElement("path");
                xml.writeAttribute("id", StringUtils.format("{0}c{1}", fontId, glyph.index));
            } else {
                if (path != null) {
                    Matrix2 flip = new Matrix2();
                    flip.scale(1f, -1f);
                    path.transform(flip);
                }
                xml.startElement("glyph");
                xml.writeAttribute("unicode", String.valueOf((char) glyph.index));
                xml.writeAttribute("horiz-adv-x", Integer.toString(toFontUnits(glyph.width, font)));
            }
            if (path != null && !path.subpaths.isEmpty()) {
                xml.writeAttribute("d", encoder.encode(path));
            }
            xml.endElement(false);
        }
    }
}
