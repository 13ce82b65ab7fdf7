package app.render;

/** The clip shape and paint in effect when a group was entered, restored when it ends. */
public class ShapeState {
    public final Shape shape;
    public final FillStyle paint;

    public ShapeState(Shape shape, FillStyle paint) {
        this.shape = shape;
        this.paint = paint;
    }
}
