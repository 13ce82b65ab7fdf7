package app.document;

import app.render.Builder;

/**
 * Builder with an offset and flags.
 */
public final class ShapeBounds {
    public float x;

    public float y;

    public Builder image;

    public int flags;

    /**
     * Creates a ShapeBounds.
     */
    public ShapeBounds(Builder image, float x, float y, int flags) {
        // All values are stored as given, without validation or copying.
        this.image=image;
        this.x=x;
        this.y=y;
        this.flags=flags;
    }

}
