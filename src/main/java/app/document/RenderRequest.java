package app.document;

/**
 * A request to render one shape, chart or page. The target is the render layout the shape is drawn
 * for: at run time the settings object that holds the document, the theme and the warning log, which
 * callers cast to the view they need. A forked request for child shapes shares its target, so a theme
 * that a chart puts on it is seen by its children too. The canvas carries the transform and layer
 * state that renderers save, push and restore around their own drawing. The size is packed, width as
 * float bits in the low 32 bits and height in the high 32 bits; the options are the layout options of
 * the shape being laid out.
 */
public final class RenderRequest {
    public final Layout target;
    public Canvas2 canvas;
    public long size;
    public LayoutOptions2 options;

    public RenderRequest(Layout target) {
        this.target = target;
        // Every renderer pairs its own save/restore and push/pop, so each request (a fork too)
        // starts with a canvas of its own.
        this.canvas = new Canvas2();
    }
}
