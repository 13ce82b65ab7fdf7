package app.render;

/**
 * The clip of a metafile's device context: clipPath is the clip region (null for none),
 * prevClip the meta region SetMetaRgn fixed (null for none) and clipRegion the area drawing is
 * limited to, their intersection, which update recomputes.
 */
public final class EmfClip {
    /** Stands for "no clip" where a rectangle is cut out of the whole plane. */
    private static final Bounds PLANE = new Bounds(-(1 << 24), -(1 << 24), 1 << 25, 1 << 25);

    public ClipShape clipPath;
    public ClipShape prevClip;
    public ClipShape clipRegion;

    public EmfClip copy() {
        EmfClip copy = new EmfClip();
        copy.clipPath = this.clipPath;
        copy.prevClip = this.prevClip;
        copy.clipRegion = this.clipRegion;
        return copy;
    }

    public void update() {
        if (this.prevClip == null) {
            this.clipRegion = this.clipPath;
        } else if (this.clipPath == null) {
            this.clipRegion = this.prevClip;
        } else {
            this.clipRegion = this.prevClip.combine(this.clipPath, 1);
        }
    }

    /** Combines the shape into the clip region by a region mode (5 replaces it). */
    public void combine(ClipShape shape, int mode) {
        ClipShape current = this.clipPath != null ? this.clipPath : new RectShape(PLANE);
        this.clipPath = mode == 5 ? shape : current.combine(shape, mode);
        update();
    }

    public void intersectRect(Bounds bounds) {
        combine(new RectShape(bounds), 1);
    }

    public void excludeRect(Bounds bounds) {
        combine(new RectShape(bounds), 4);
    }

    public void offset(int dx, int dy) {
        if (this.clipPath != null) {
            this.clipPath = this.clipPath.offset(dx, dy);
            update();
        }
    }
}
