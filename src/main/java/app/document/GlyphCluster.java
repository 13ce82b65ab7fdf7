package app.document;

import app.render.ImageCodec;

/**
 * Characters shaped together and the glyphs drawn for them: the code points of the cluster and
 * each glyph's id (x) with its advance in the font's design units (width).
 */
public class GlyphCluster {
    public final int[] codes;
    public final Rectangle16[] glyphs;

    public GlyphCluster(int[] codes, Rectangle16[] glyphs) {
        this.codes = codes;
        this.glyphs = glyphs;
    }

    /** The advance of all glyphs of the cluster at the size, for a font of that many units per em. */
    public float advance(int unitsPerEm, float pointSize) {
        float advance = 0f;
        for (Rectangle16 glyph : glyphs) {
            advance += glyph.scale(unitsPerEm, pointSize);
        }
        return advance;
    }

    /** The text of the clusters, their code points in order. */
    public static String join(GlyphCluster[] clusters) {
        StringBuilder text = new StringBuilder();
        for (GlyphCluster cluster : clusters) {
            for (int code : cluster.codes) {
                text.append(ImageCodec.toText(code));
            }
        }
        return text.toString();
    }
}
