package app.document;

import app.render.Bounds;
import app.render.Matrix2;

/**
 * Stretches a glyph horizontally so its measured bounds take the target width, the left edge
 * staying where it is (a combining mark drawn as wide as its base, GlyphMark).
 */
public final class StretchEffect extends Matrix2 {
    public StretchEffect(float targetWidth, Bounds bounds) {
        super(targetWidth / bounds.width, 0.0F, 0.0F, 1.0F, bounds.x - bounds.x * (targetWidth / bounds.width), 0.0F);
    }
}
