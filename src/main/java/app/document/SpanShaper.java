package app.document;

import java.util.HashMap;

/**
 * Shapes text boxes with an outside shaper factory (TextShaping.shapeRuns): a box and the
 * following boxes it can be shaped with are shaped together, and the results are kept, so the
 * later boxes of that span are not shaped again.
 */
public final class SpanShaper extends ShaperSource {
    public final TextShaperFactory factory;
    public final HashMap<BoxItem2, GlyphCluster[]> shaped = new HashMap<BoxItem2, GlyphCluster[]>();

    public SpanShaper(TextShaperFactory factory) {
        this.factory = factory;
    }

    /** The box's clusters; a box the shaper left out falls back to the default shaper. */
    @Override
    public GlyphCluster[] shape(BoxItem2 box) {
        GlyphCluster[] clusters = this.shaped.remove(box);
        if (clusters == null) {
            this.shaped.putAll(TextShaping.shapeRuns(box, this.factory));
            clusters = this.shaped.remove(box);
        }
        return clusters != null ? clusters : TextShaping.defaultShaper.shape(box);
    }
}
