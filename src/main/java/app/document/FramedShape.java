package app.document;

/**
 * The style resolver of the plot area of a chart drawn in a framed container (LayoutBuilder3,
 * PathBuilder.framedShape), made once per drawing pass. Its preset sets no part: the plot area of
 * a framed container draws only the fill and line its own shape properties give, as the plot area
 * of a default chart has neither. The same preset serves every chart style number; that reading
 * is the project's own choice.
 */
public final class FramedShape extends BaseShape {
    public FramedShape(DrawingState state) {
        super(state);
        this.style = new ShapeStyle(null, null, null);
    }
}
