package app.document;

import app.render.Bounds;
import java.util.ArrayList;

/**
 * A shape recorded by ShapeRegionTracker at one depth: the shape and the parts of its bounds that
 * no later drawn builder covers. It starts with its whole bounds; the tracker cuts the regions
 * down as it enters builders drawn above it.
 */
public final class ShapeSegment {
    public final ShapeBase element;
    public final ArrayList<Bounds> regions = new ArrayList<>();

    public ShapeSegment(ShapeBase element, Bounds bounds) {
        this.element = element;
        regions.add(bounds);
    }
}
