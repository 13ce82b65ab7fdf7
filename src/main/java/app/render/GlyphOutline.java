package app.render;

/** A glyph's outline in text space (20480 units to the em, y down, the origin on the baseline). */
public final class GlyphOutline {
    public final PaintFactory path;

    public GlyphOutline(PaintFactory path) {
        this.path = path;
    }
}
