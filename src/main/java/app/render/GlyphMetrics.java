package app.render;

/** A font's glyph measures: the advance width of a character at a font size. */
public interface GlyphMetrics {
    float charWidth(char ch, float fontSize);
}
