package app.document;

import app.render.BrushSpec;
import app.render.PageBox;
import app.render.XmlWriter;

/**
 * How a picture fill (DataNode) covers its area: stretched over it (ScaledFillEffect, a:stretch)
 * or repeated as tiles (TileFillEffect, a:tile). It is not a blip effect (Effect): it writes its
 * own element and places the picture brush.
 */
public interface FillMode {

    /** 1 for a stretch, 2 for a tile. */
    int getKind();

    /** Writes the mode's element (a:stretch or a:tile) inside a:blipFill. */
    void writeXml(XmlWriter xml);

    /**
     * Places the picture brush over the target: the brush's transform maps the picture's pixels
     * (the page box, with its resolution) onto the target's bounds.
     */
    void paint(BrushSpec brush, TargetInfo target, PageBox page);

    /** A copy that edits to this mode do not reach. */
    FillMode copy();
}
