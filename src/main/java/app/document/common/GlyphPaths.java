package app.document.common;

import app.render.FontUnits;
import app.render.GlyphOutline;
import app.render.Matrix2;
import app.render.PaintFactory;

/**
 * Glyph outlines as paths to draw: FontEntry.getOutlines gives them in text space (20480 units to
 * the em); a math glyph is drawn at the formula's font size.
 */
public final class GlyphPaths {

    private GlyphPaths() {
    }

    /** A copy of the glyph's outline scaled from text space to the size (points to the em). */
    public static PaintFactory toPath(GlyphOutline glyph, float size) {
        PaintFactory path = glyph.path.copy();
        float scale = size / FontUnits.TEXT_SPACE_EM;
        path.transform(new Matrix2(scale, 0f, 0f, scale, 0f, 0f));
        return path;
    }
}
