package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.PaintFactory;

/**
 * The clip of a clipped table cell, carried by the flagged group PdfPageRenderer opens for the cell:
 * the cell's clip rectangle and the group its content is drawn in. When the cell's layout ignores
 * the clip, the cell box's clip path is kept here instead of clipping the content.
 */
public final class TagSpec {
    public final Bounds clip;
    public final Builder group;
    public PaintFactory clipPath;

    public TagSpec(Bounds clip, Builder group) {
        this.clip = clip;
        this.group = group;
    }
}
