package app.document;

import app.render.Settings;

/**
 * A diagram style label (dgm:styleLbl of a colours definition): its name and colour lists, for
 * the shape's fill, line and effects, and for its text's fill, outline and effects. Each list
 * gives one colour per run of shapes.
 */
public final class StyleSet {
    public String name;
    public GlyphRunBuffer fill;
    public GlyphRunBuffer line;
    public GlyphRunBuffer effect;
    public GlyphRunBuffer textFill;
    public GlyphRunBuffer textLine;
    public GlyphRunBuffer textEffect;
    public Settings<RunProperties2> extensions;
}
