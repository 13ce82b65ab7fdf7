package app.render;

/**
 * A fill placed by a transform of its own: an image brush (kind 2) or a gradient frame (kind 3).
 * mode is the brush's placement (4 stretches it over the filled bounds, so a layout that moves
 * the bounds multiplies the transform with them; 0 places it as it is).
 */
public abstract class TransformedFill extends FillStyle {
    public int mode;

    /** The fill's transform, which callers may change in place. */
    public abstract Matrix2 getTransform();
}
