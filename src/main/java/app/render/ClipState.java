package app.render;

/**
 * The root a render visitor collects output into after setClip: a drawing area of width by
 * height on a background colour, holding the nodes produced in order.
 */
public class ClipState extends Container implements Output {
    public final float width;
    public final float height;
    public final Color2 background;

    public ClipState(float width, float height, Color2 background) {
        this.width = width;
        this.height = height;
        this.background = background;
    }
}
