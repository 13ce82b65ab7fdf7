package app.document.support;

import app.render.FillStyle;
import app.render.ImagePaint;

/**
 * One subpath built by GeometryBuilder: its polylines (PathSet), its place among the builder's
 * subpaths, the texture and fill it was begun with, and the style it is drawn with.
 */
public final class SubPath extends PathContainer {
    public final int index;
    public final ImagePaint texture;
    public final FillStyle fill;
    public FillStyle style;

    public SubPath(int index, ImagePaint texture, FillStyle fill) {
        super(4);
        this.index = index;
        this.texture = texture;
        this.fill = fill;
    }
}
