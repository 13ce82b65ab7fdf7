package app.render;

/**
 * A linear gradient across a rectangle, from startColor at its top edge to endColor at its
 * bottom edge (fill kind 3), or through colour stops in place of the two colours, placed by a
 * transform of its own (null: none).
 */
public class Frame extends TransformedFill {
    public Bounds bounds;
    public Color2 startColor;
    public Color2 endColor;
    public GradientStop[] stops;
    public Matrix2 transform;

    public Frame(Bounds bounds, Color2 startColor, Color2 endColor) {
        this.kind = 3;
        this.bounds = bounds;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public Matrix2 getTransform() {
        return transform;
    }

    @Override
    public FillStyle copy() {
        Frame c = new Frame(bounds.copy(), startColor, endColor);
        copyStopsTo(c);
        return c;
    }

    protected final void copyStopsTo(Frame c) {
        c.stops = stops == null ? null : stops.clone();
        c.transform = transform == null ? null : transform.copy();
    }

    /** The colour at a point: blended by how far down the rectangle it lies (clamped). */
    public Color2 colorAt(float y) {
        float t = bounds.height == 0 ? 0 : (y - bounds.y) / bounds.height;
        t = Math.max(0, Math.min(1, t));
        return new Color2(mix(startColor.alpha(), endColor.alpha(), t), mix(startColor.red(), endColor.red(), t),
            mix(startColor.green(), endColor.green(), t), mix(startColor.blue(), endColor.blue(), t));
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    /** The frame's own transform, for callers to change in place; an identity one is made when it has none. */
    public Matrix2 getBaseTransform() {
        if (transform == null) {
            transform = new Matrix2();
        }
        return transform;
    }
}
