package app.render;

/** The options and the current clip a drawing surface renders with. */
public class SurfaceState {
    public final RenderOptions options;
    public Bounds clip;

    public SurfaceState(RenderOptions options, Bounds clip) {
        this.options = options;
        this.clip = clip;
    }
}
