package com.editor.engine.render;

import app.render.GlyphOutline;
import app.render.ImagePaint;
import app.render.PathNode;

/**
 * Turns a font glyph's outline into a path node for a glyph run (GlyphMark's accent marks).
 */
public final class PathBuilder {
    private PathBuilder() {
    }

    /**
     * The node draws the outline's geometry with the given stroke (null for none). The geometry
     * is shared with the outline, which the font's glyph table keeps.
     */
    public static PathNode build(GlyphOutline glyph, ImagePaint stroke) {
        return new PathNode(glyph.path, stroke);
    }
}
