package app.document;

import app.render.Element2;
import app.render.ElementRef;
import app.render.FontInstance;

/**
 * The shaper used when the document names no text shaper factory: one cluster per code point of
 * the box's display text, holding the glyph the box's font maps it to (the font's missing glyph
 * where it has none) with its advance in the font's design units.
 */
public final class DefaultShaperSource extends ShaperSource {
    @Override
    public GlyphCluster[] shape(BoxItem2 box) {
        final FontInstance font = box.style.getShape();
        final Element2 face = font.typeface;
        final String text = box.getDisplayText();
        final GlyphCluster[] clusters = new GlyphCluster[text.codePointCount(0, text.length())];
        int n = 0;
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            final int code = text.codePointAt(i);
            ElementRef glyph = face.charMap.find(code);
            if (glyph == null) {
                glyph = face.charMap.fallback;
            }
            final short advance = (short) Math.round(face.glyphAdvance(glyph.index, face.unitsPerEm));
            clusters[n++] = new GlyphCluster(new int[] {code}, new Rectangle16[] {new Rectangle16(glyph.index, advance, (short) 0, (short) 0)});
        }
        return clusters;
    }
}
