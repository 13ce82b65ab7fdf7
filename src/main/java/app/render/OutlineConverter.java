package app.render;

/** Turns glyph outlines into path geometry. */
public final class OutlineConverter {
    private OutlineConverter() {
    }

    /** The outline's path; a copy when copy is set, so the outline stays as it is. */
    public static PaintFactory toGeometry(GlyphOutline outline, boolean copy) {
        return copy ? outline.path.copy() : outline.path;
    }
}
