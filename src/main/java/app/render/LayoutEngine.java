package app.render;

/** Lays out a text box's content into the canvas wrapper its painter then paints into. */
public class LayoutEngine {
    public final CanvasWrapper target;

    public LayoutEngine(CanvasWrapper target) {
        this.target = target;
    }
}
