package app.document;

import app.render.Bounds;
import app.render.Builder;

/**
 * What laying out a drawing gave: the drawing, the box its geometry takes and the box it shows
 * in, which is larger when a thin outline is widened to stay visible.
 */
public final class LayoutResult {
    public final Builder builder;
    public Bounds bounds;
    public Bounds visibleBounds;

    public LayoutResult(Builder builder) {
        this.builder = builder;
    }
}
