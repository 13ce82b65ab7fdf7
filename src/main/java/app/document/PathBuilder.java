package app.document;

/**
 * The shared style context of one chart drawing pass (DrawingState.pathBuilder, made with its
 * state). It keeps the style resolvers the drawers make on first use, one per kind of chart
 * part, so each is built at most once per pass: lineStyle and pathStyle for the plane's line and
 * area strokes (ChartPlane.renderPath), singleShape, framedShape and plainShape for the plot area
 * of a single grouped chart, a framed container and any other (LayoutBuilder3), and renderCache
 * for data label text (DataLabelLayout).
 */
public final class PathBuilder {
    public final DrawingState owner;
    public final ChartModel document;
    public BaseShape lineStyle;
    public BaseShape pathStyle;
    public BaseShape singleShape;
    public BaseShape framedShape;
    public BaseShape plainShape;
    public RenderCache renderCache;

    public PathBuilder(DrawingState owner) {
        this.owner = owner;
        this.document = owner.document;
    }

    /**
     * The style resolver of the series' data points (bars, bubbles, markers, up and down bars and
     * the lines drawn with them): BorderArtBuilder, whose preset for the chart style number gives
     * each series its own colour (getStyleEntry picks by the series index). Made on first use and
     * kept for the pass. The line variant it is made with (false) is the project's own choice.
     */
    public BaseShape seriesStyle;

    public BaseShape getStyleContext() {
        if (this.seriesStyle == null) {
            this.seriesStyle = new BorderArtBuilder(this.owner, false);
        }
        return this.seriesStyle;
    }

    /** The data points' style resolver, as getStyleContext gives it. */
    public BaseShape build() {
        return getStyleContext();
    }
}
