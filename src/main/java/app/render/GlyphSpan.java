package app.render;

import app.document.GlyphCluster;

/**
 * Glyph clusters laid out side by side in one font; offset is the vertical shift applied before
 * the span, added to the shifts of the spans before it.
 */
public class GlyphSpan {
    public final FontInstance font;
    public final GlyphCluster[] clusters;
    public final float offset;

    public GlyphSpan(FontInstance font, GlyphCluster[] clusters, float offset) {
        this.font = font;
        this.clusters = clusters;
        this.offset = offset;
    }

    /** The advance of all clusters at the span's font size. */
    public float width() {
        float width = 0f;
        for (GlyphCluster cluster : clusters) {
            width += cluster.advance(font.typeface.unitsPerEm, font.size);
        }
        return width;
    }
}
