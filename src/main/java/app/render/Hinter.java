package app.render;

/**
 * Grid fitting of glyph outlines: points are multiplied by scale and rounded to whole units
 * before the outline is cleaned up, then divided by scale again. A scale of 1 rounds to whole
 * units of the outline itself.
 */
public final class Hinter {
    public final float scale;

    public Hinter(float scale) {
        if (!(scale > 0f)) {
            throw new IllegalArgumentException("scale must be positive");
        }
        this.scale = scale;
    }
}
