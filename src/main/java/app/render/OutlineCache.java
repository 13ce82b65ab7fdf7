package app.render;

/**
 * The process-wide store of glyph outlines for fonts whose outlines are slow to read (CFF
 * outlines, DFKai-SB), which GlyphCache asks for before building glyphs itself.
 */
public final class OutlineCache {
    private static final OutlineCache INSTANCE = new OutlineCache();

    private OutlineCache() {
    }

    public static OutlineCache get() {
        return INSTANCE;
    }
}
