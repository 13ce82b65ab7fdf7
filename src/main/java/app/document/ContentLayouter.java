package app.document;

import app.render.Builder;
import java.util.Map;

/**
 * Lays out the content of a floating shape whose fill type is not 1 (NodeLayout2.buildLayout). A
 * shape laid out before is taken from the document's layout map; a new one gets a drawing sized to
 * its content bounds, recorded in the map for the next layout. The two modes are the request's
 * (modeA 0, 1 or 2; modeB 0 or 1), kept for the shape's text; the animation builder, when the
 * shape is wrapped, is the host its text frames are laid out against.
 */
public final class ContentLayouter extends LayoutCache {
    public final int modeA;
    public final int modeB;
    public final TextBoxAnimationBuilder animation;

    public ContentLayouter(BlockSource zone, int modeA, int modeB, TextBoxAnimationBuilder animation, Map<RenderContext, StyleState5> fonts) {
        super(zone, fonts);
        this.modeA = modeA;
        this.modeB = modeB;
        this.animation = animation;
    }

    /**
     * withExtent: the request is forced or the shape has no child of kind 22; the shape's own
     * explicit size is then used for a new layout, else its layout size.
     */
    public final Builder layout(LayoutContext box, boolean withExtent) {
        return this.layoutContent(box, withExtent);
    }
}
