package app.document;

import app.render.Element2;
import app.render.GlyphResolver;
import app.render.LoadedFonts;

/**
 * A document's fonts for laying out text: the typeface for a run's font key (RunStyleCache) and
 * the fallback typeface for a character a font lacks, both from the platform's loaded fonts.
 */
public final class DocumentGlyphResolver implements GlyphResolver {
    private final LoadedFonts fonts = LoadedFonts.platform();

    /**
     * The typeface for a key from FontKeyBuilder ("slot|ascii|highAnsi|eastAsia|complex"): the
     * family of the slot (FontSelector.fontNameFor; an empty name falls back to the ASCII one).
     * The mode bits (1 kerning or ligatures, 2 hinting or subpixel positioning) ask for rendering
     * options the platform typefaces apply themselves.
     */
    public Element2 createFont(String key, int mode) {
        String[] parts = key.split("\\|", -1);
        int slot = Integer.parseInt(parts[0]);
        String[] names = new String[4];
        for (int i = 0; i < names.length; i++) {
            names[i] = i + 1 < parts.length && !parts[i + 1].isEmpty() ? parts[i + 1] : null;
        }
        String name = FontSelector.fontNameFor(slot, names[0], names[1], names[2], names[3]);
        return this.fonts.load(name == null ? "" : name, 0);
    }

    @Override
    public Element2 resolve(Element2 font, int code, boolean sameStyle) {
        return this.fonts.resolve(font, code, sameStyle);
    }
}
