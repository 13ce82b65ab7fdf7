package app.document;

/**
 * The style resolver of the plane's area strokes (ChartPlane.renderPath for a non-vector path),
 * made once per drawing pass (PathBuilder.pathStyle). Its preset sets only the area part: the
 * theme's first fill style. The same preset serves every chart style number; which theme fill it
 * takes is the project's own choice.
 */
public final class PathStyle extends BaseShape {
    public PathStyle(DrawingState state) {
        super(state);
        FormulaN area = new FormulaN();
        area.index = 0;
        this.style = new ShapeStyle(area, null, null);
    }
}
