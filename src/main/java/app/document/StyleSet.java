package app.document;

/**
 * The colour lists of a diagram style label: for the shape's fill, line and effects, and for
 * its text's fill, outline and effects. Each list gives one colour per run of shapes.
 */
public final class StyleSet {
    public GlyphRunBuffer fill;
    public GlyphRunBuffer line;
    public GlyphRunBuffer effect;
    public GlyphRunBuffer textFill;
    public GlyphRunBuffer textLine;
    public GlyphRunBuffer textEffect;
}
