package app.core;

import app.render.Bounds;

/** Where an image page goes: the bounds it is centred on and the scale its page size is divided by. */
public final class ImageSpec {
    public final Bounds bounds;
    private final float scale;

    public ImageSpec(Bounds bounds, float scale) {
        this.bounds = bounds;
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
