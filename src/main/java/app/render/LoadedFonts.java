package app.render;

import android.graphics.Paint;
import android.graphics.Typeface;
import java.util.HashMap;
import java.util.Map;

/**
 * The platform's fonts as loaded typefaces ({@link Element2}), one per family and style, and the
 * fallback lookup for characters a font lacks. Glyphs are numbered as characters are first asked
 * for (0 is the missing glyph); advances and vertical metrics are measured at the em size.
 */
public final class LoadedFonts implements GlyphResolver {
    /** Design units per em of the loaded typefaces. */
    public static final int UNITS_PER_EM = 2048;
    /** Families tried, in order, for a character a font lacks. */
    private static final String[] FALLBACK_FAMILIES = {"sans-serif", "serif", "monospace"};
    private static final LoadedFonts PLATFORM = new LoadedFonts();

    private final Map<String, Element2> faces = new HashMap<>();

    /** The process-wide set of loaded platform fonts. */
    public static LoadedFonts platform() {
        return PLATFORM;
    }

    /** The typeface of the family in the style (1 bold, 2 italic); an empty name is the default. */
    public synchronized Element2 load(String family, int style) {
        String name = family == null ? "" : family;
        String key = name + '\0' + (style & 3);
        Element2 face = faces.get(key);
        if (face == null) {
            face = new Element2(name, name, style & 3);
            face.unitsPerEm = UNITS_PER_EM;
            Paint paint = new Paint();
            paint.setTypeface(typefaceOf(face));
            paint.setTextSize(UNITS_PER_EM);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            face.metrics = new VerticalMetrics(-metrics.ascent, metrics.descent, metrics.leading);
            face.defaultWidth = UNITS_PER_EM / 2f;
            face.advances = new float[] {face.defaultWidth};
            face.charMap = new MeasuredCharacterMap(face, paint);
            faces.put(key, face);
        }
        return face;
    }

    /**
     * A font holding the character when the given font lacks it: the first fallback family that
     * has it, in the font's style when sameStyle is set. Null when the font has the character or
     * no family does.
     */
    public Element2 resolve(Element2 font, int code, boolean sameStyle) {
        if (font != null && font.charMap.find(code) != null) {
            return null;
        }
        int style = sameStyle && font != null ? font.style : 0;
        for (String family : FALLBACK_FAMILIES) {
            Element2 candidate = load(family, style);
            if (candidate != font && candidate.charMap.find(code) != null) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The first fallback family, from the place in the chain on, whose regular face has the
     * character; with wrap the families before that place are tried after the rest. Null when
     * none has it.
     */
    public Element2 findFallback(int from, char c, boolean wrap) {
        int count = FALLBACK_FAMILIES.length;
        int tries = wrap ? count : Math.max(count - Math.max(from, 0), 0);
        for (int i = 0; i < tries; i++) {
            Element2 candidate = load(FALLBACK_FAMILIES[(Math.max(from, 0) + i) % count], 0);
            if (candidate.charMap.find(c) != null) {
                return candidate;
            }
        }
        return null;
    }

    /** The platform typeface a loaded font stands for. */
    public static Typeface typefaceOf(Element2 font) {
        int style = font.style & 3;
        int platformStyle = style == 3 ? Typeface.BOLD_ITALIC : style == 1 ? Typeface.BOLD : style == 2 ? Typeface.ITALIC : Typeface.NORMAL;
        String family = font.familyName;
        return family == null || family.isEmpty() ? Typeface.defaultFromStyle(platformStyle) : Typeface.create(family, platformStyle);
    }

    /** A character map filled as characters are asked for, from what the typeface can draw. */
    private static final class MeasuredCharacterMap extends CharacterMap {
        private final Element2 face;
        private final Paint paint;

        MeasuredCharacterMap(Element2 face, Paint paint) {
            this.face = face;
            this.paint = paint;
        }

        @Override
        public ElementRef find(int code) {
            synchronized (face) {
                ElementRef glyph = super.find(code);
                if (glyph != null || code <= 0) {
                    return glyph;
                }
                String text = ImageCodec.toText(code);
                if (!paint.hasGlyph(text)) {
                    return null;
                }
                int index = face.advances.length;
                float[] advances = java.util.Arrays.copyOf(face.advances, index + 1);
                advances[index] = paint.measureText(text);
                face.advances = advances;
                glyph = new ElementRef(index, advances[index]);
                put(code, glyph);
                return glyph;
            }
        }
    }
}
