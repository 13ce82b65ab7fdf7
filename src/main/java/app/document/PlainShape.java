package app.document;

/**
 * The style resolver of the plot area of a chart that is neither a single grouped chart nor drawn
 * in a framed container (LayoutBuilder3, PathBuilder.plainShape), made once per drawing pass. Like
 * SingleChartShape and FramedShape, its preset sets no part: the plot area is filled and outlined
 * only as its own shape properties say. The same preset serves every chart style number; that
 * reading is the project's own choice.
 */
public final class PlainShape extends BaseShape {
    public PlainShape(DrawingState state) {
        super(state);
        this.style = new ShapeStyle(null, null, null);
    }
}
