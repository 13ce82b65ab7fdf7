package app.render;

/**
 * A colour at a position (0 to 1) along a gradient.
 */
public final class GradientStop {
    public final Color2 color;
    public float position;

    public GradientStop(Color2 color, float position) {
        this.color = color;
        this.position = position;
    }
}
