package app.render;

/**
 * A render-tree leaf that maps a run's text to the glyph ids drawn for it (glyphs[i] is drawn for
 * the text from charStarts[i]). Visitors receive it through visitGlyphMapping; NodeSplitter
 * collects it. Nothing in the tree creates one yet.
 */
public final class GlyphMapping extends Visitable {
    public String text;
    public int[] glyphs;
    public int[] charStarts;

    public GlyphMapping(String text, int[] glyphs, int[] charStarts) {
        this.text = text;
        this.glyphs = glyphs;
        this.charStarts = charStarts;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitGlyphMapping(this);
    }
}
