/*
 * Base for a glyph character that supplies its metrics and font info; not combining by default.
 */
package app.render;

public abstract class GlyphSpec {
    public char glyph;

    public abstract GlyphMetrics getGlyphMetrics();

    public boolean isCombining() {
        return false;
    }

    public GlyphSpec(char glyph) {
        this.glyph = glyph;
    }

    public abstract Segment getFontInfo();
}
