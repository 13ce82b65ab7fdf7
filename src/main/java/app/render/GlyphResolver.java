package app.render;

/**
 * Finds a font for a character the given font cannot draw (font fallback).
 */
public interface GlyphResolver {
    /**
     * A font holding the character code when font lacks it, in font's style when sameStyle is
     * set; null when font has the character or no font does.
     */
    Element2 resolve(Element2 font, int code, boolean sameStyle);
}
