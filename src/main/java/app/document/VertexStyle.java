package app.document;

/**
 * The style resolver of the plane's line strokes (series lines, drop lines, high-low lines),
 * made once per drawing pass (PathBuilder.lineStyle). Its preset sets only the line part: the
 * theme's first line style, at the theme line's own width. The same preset serves every chart
 * style number; which theme line it takes is the project's own choice.
 */
public final class VertexStyle extends BaseShape {
    public VertexStyle(DrawingState state) {
        super(state);
        FormulaN line = new FormulaN();
        line.index = 0;
        this.style = new ShapeStyle(null, line, null);
    }
}
