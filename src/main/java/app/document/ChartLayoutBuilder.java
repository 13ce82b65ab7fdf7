package app.document;

import app.render.Builder;
import java.util.Map;

/**
 * Lays out a floating shape whose fill type is 1 (the chart path of NodeLayout2.buildLayout). A
 * shape laid out before is taken from the document's layout map (its drawing, bounds and text
 * settings); a new one gets a drawing sized to the shape's content bounds, which is recorded in
 * the map for the next layout. The text box animation builder, when the shape is wrapped, is the
 * host the shape's text frames are laid out against.
 */
public final class ChartLayoutBuilder extends LayoutCache {
    public final TextBoxAnimationBuilder animation;

    public ChartLayoutBuilder(TextBoxAnimationBuilder animation, BlockSource zone, Map<RenderContext, StyleState5> fonts) {
        super(zone, fonts);
        this.animation = animation;
    }

    /**
     * withExtent: the request is forced or the shape has no child of kind 22; the shape's own
     * explicit size is then used for a new layout, else its layout size.
     */
    public final Builder build(LayoutContext box, boolean withExtent) {
        return this.layoutContent(box, withExtent);
    }
}
