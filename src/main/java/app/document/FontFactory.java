package app.document;

import app.render.Element2;
import app.render.FontFace;
import app.render.FontInstance;
import app.render.LoadedFonts;
import app.render.ParserOptions;

/**
 * The fonts the renderers draw text with: typefaces found by family and style among the
 * platform's loaded fonts (LoadedFonts), and fonts at a size built on them. Style bits: 1 bold,
 * 2 italic, 4 underline, 8 strike-out; a typeface is looked up by the first two.
 */
public final class FontFactory extends ParserOptions {
    public final LoadedFonts fonts = LoadedFonts.platform();

    /** The typeface of the family in the style; null for a blank family name. */
    public final Element2 findFont(String name, int style) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        return this.fonts.load(name, style & 3);
    }

    /**
     * The family at the size with the style, its typeface looked up in faceStyle (the caller
     * clears italic there when it is drawn another way); null when the family is not found.
     * StyleState6 passes two of its flags (0x400 and 0x10000) as the last arguments; the platform
     * fonts make no use of them.
     */
    public final FontInstance getFont(String name, float size, int style, int faceStyle, boolean flagN, boolean flagB) {
        final Element2 face = this.findFont(name, faceStyle);
        return face == null ? null : new FontInstance(size, style, face);
    }

    /** The family at the size in the style; a blank family gives the default typeface. */
    @Override
    public final FontInstance getFont(String name, float size, int style) {
        return new FontInstance(size, style, this.fonts.load(name == null ? "" : name.trim(), style & 3));
    }

    /** A face at the font's size and style with a fallback typeface that has the character. */
    @Override
    public final FontFace findFallback(FontFace font, int code, boolean sameStyle) {
        final Element2 typeface = this.fonts.resolve(font.typeface, code, sameStyle);
        return typeface == null ? null : new FontInstance(font.size, font.style, typeface);
    }

    /** The SVG text font of the family at the size; a blank family gives the default typeface. */
    public final app.render.Font createFont(String name, float size, int style) {
        return new app.render.Font(size, style, this.getFont(name, size, style));
    }
}
