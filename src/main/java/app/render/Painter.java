package app.render;

/** Paints a text box's laid-out content into its canvas wrapper. */
public class Painter {
    public final CanvasWrapper target;

    public Painter(CanvasWrapper target) {
        this.target = target;
    }
}
