package app.render;

/**
 * How SVG is written: mode 0 embeds SVG fonts, 1 writes no fonts, 2 embeds glyph outlines;
 * textMode 2 draws text as glyph references rather than text elements.
 */
public class SvgOptions {
    public int mode;
    public int textMode;
}
