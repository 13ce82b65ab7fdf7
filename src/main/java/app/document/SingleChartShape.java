package app.document;

/**
 * The style resolver of the plot area when the chart holds a single grouped (three-dimensional)
 * chart, made once per drawing pass (PathBuilder.singleShape, LayoutBuilder3). Its preset leaves
 * area, line and font to the plot area's own format, so the plot area is filled and outlined only
 * as its properties say. The same preset serves every chart style number; that it sets no part is
 * the project's own choice.
 */
public final class SingleChartShape extends BaseShape {
    public SingleChartShape(DrawingState state) {
        super(state);
        this.style = new ShapeStyle(null, null, null);
    }
}
