/*
 * Draws a bubble chart. render sizes each point from its size value relative to the chart maximum
 * and places a circle at the axis position of its x and y values. It also collects a data-label
 * item for each point. createBubble builds each circle as one 360-degree arc and, for filled
 * bubbles with a type-0 fill, swaps that fill for a tinted bitmap texture kept per colour in the
 * drawing state's byte cache. Bubbles go into a state pushed before the series loop and popped
 * after it, and trendlines are added only after the pop.
 */
package app.document;

import app.render.ByteUtil;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.ImageCodec;

public final class BubbleChartPainter
extends ChartDrawer {
    public float unit;
    public MaxValueLayer chart3;
    /**
     * Returns a closed circle inscribed in bounds, with cell values filled in for the series
     * index. The fill changes only when filled or label.properties entry 3 is true and the current
     * fill is non-null with type 0.
     */
    public static app.render.PathNode createBubble(int index, boolean filled, LabelData label, app.render.Bounds bounds, DrawingState ctx) {
        app.render.PathNode bubble = new app.render.PathNode();
        app.render.ArcSegment arc = new app.render.ArcSegment(bounds, 0.0, 360.0);
        app.render.Subpath path = new app.render.Subpath();
        path.addSegment(arc);
        MathUtil.appendTo(((app.render.PathNode)bubble).sourceData.subpaths, path);
        ReportUtils.fillCellValues((app.render.PathNode)bubble, label, ctx.pathBuilder.build(), index);
        if (filled || (Boolean)label.properties.get(3)) {
            app.render.FillStyle fill = ((app.render.PathNode)bubble).fillStyle;
            app.render.IndexedNodeMap bmpCache = ctx.byteCache;
            if (fill != null && fill.type == 0) {
                app.render.Color2 solid = ((app.render.TokenReader)fill).color;
                app.render.BitmapImage bubbleBmp;
                byte[] resData;
                // The key is the colour's packed ARGB value, so series with the same colour share
                // one cached texture.
                int cacheKey = solid.argb;
                // The tinted bubble texture is built once per colour and cached.
                if (bmpCache.get(cacheKey) == null) {
                    app.render.InputSource resource = app.render.LocaleFactory.openResource("Aspose.Words.Resources.3dBubble.jpg", Document2.class);
                    try {
                        resData = ImageCodec.readAll(resource);
                    }
                    finally {
                        resource.close();
                    }
                    bubbleBmp = new app.render.BitmapImage(resData);
                    try {
                        // The diagonal scales red, green and blue by component/127 and alpha by
                        // component/255: a red of 254 gives 2.0, a red of 127 gives 1.0, and alpha
                        // 255 gives 1.0.
                        float[][] matrix = new float[][]{{(float)solid.getRed() / 127.0f, 0.0f, 0.0f, 0.0f, 0.0f}, {0.0f, (float)solid.getGreen() / 127.0f, 0.0f, 0.0f, 0.0f}, {0.0f, 0.0f, (float)solid.getBlue() / 127.0f, 0.0f, 0.0f}, {0.0f, 0.0f, 0.0f, (float)solid.getAlpha() / 255.0f, 0.0f}, {0.0f, 0.0f, 0.0f, 0.0f, 1.0f}};
                        app.render.ColorSettings attrs = new app.render.ColorSettings();
                        attrs.appendColorMatrix(new app.render.ColorMatrix2(matrix));
                        bubbleBmp.pixels = MathUtil.applyFilter(bubbleBmp.pixels, attrs);
                        app.render.ByteSink sink = new app.render.ByteSink(0);
                        byte[] bmpData;
                        try {
                            ((app.render.BitmapImage)bubbleBmp).save(sink, 6);
                            bmpData = ImageCodec.readAll(sink);
                        }
                        finally {
                            sink.close();
                        }
                        // The texture is stored as encoded bytes (format 6), which lets the bitmap
                        // be released in the finally block.
                        bmpCache.put(cacheKey, bmpData, false);
                    }
                    finally {
                        bubbleBmp.release();
                    }
                }
                resData = (byte[])bmpCache.get(cacheKey);
                app.render.PageBox dims = ByteUtil.readDimensions(resData);
                app.render.BrushSpec bubbleTexture = new app.render.BrushSpec(resData, 4);
                float spread = 0.0f;
                float expand = spread;
                float bw = dims.width;
                float bh = dims.height;
                float bubbleW = bounds.width;
                float bubbleH = bounds.height;
                // Bubble sizes are divided by 12700: a 254000-wide bubble gives sw = 20, so a
                // 100-pixel-wide texture is scaled by 0.2.
                float tx = (float)(spread / 12700.0);
                float ty = (float)(expand / 12700.0);
                float sw = (float)(bubbleW / 12700.0);
                float sh = (float)(bubbleH / 12700.0);
                app.render.Matrix2 tm = new app.render.Matrix2();
                // These steps move the texture centre to the origin, scale it to the bubble size
                // and move the centre to the bubble centre; the translation by bounds.x and
                // bounds.y then places it.
                tm.moveBy(-(bw / 2.0f + tx), -(bh / 2.0f + ty));
                tm.scale(sw / bw, sh / bh, 1);
                tm.translate(sw / 2.0f + tx, sh / 2.0f + ty, 1);
                bubbleTexture.transform = tm;
                bubbleTexture.getTransform().translate(bounds.x, bounds.y, 1);
                fill = bubbleTexture;
            }
            ((app.render.PathNode)bubble).fillStyle = fill;
        }
        return bubble;
    }
    @Override
    public final ShapeBounds createLabel(int index, LabelData label, TrendlineLayout field, DrawingState ctx) {
        return XmlUtil.buildAnchoredShape(index, (Boolean)this.chart3.getSettings().getRawProperty(18), label, field.labelWidth, field.getScale(), ctx);
    }
    @Override
    public final void render(FontMetrics axis, DrawingState ctx) {
        // The base radius is one eighth of the shorter axis extent. With unit 10 and maximum 100,
        // a size of 25 gives radius 5 when property 21 is 0 (square root, area in proportion to
        // size) and 2.5 on the linear path.
        this.unit = Math.min(axis.getX(), axis.getZ()) / 8.0f;
        this.getRegressor().render(axis, ctx);
        app.render.Builder origState = ctx.getStateAt(15);
        ctx.stateStack.push(origState);
        for (ChartSeries series : this.chart3.getSeries()) {
            float diameter;
            for (int i = 0; i < series.getPointCount(); ++i) {
                Measure xVal = series.getCategories().getPoint(i);
                Measure yVal = series.getValues().getPoint(i);
                Measure sizeVal = series.getSizeValues().getPoint(i);
                if (!Measure.isNullOrNaN(sizeVal) && !MathUtils.isInvalid(this.chart3.getMaxValue())) {
                    double rawSize = ((Integer)this.chart3.getSettings().getRawProperty(21)) == 0 ? Math.sqrt(sizeVal.value() * (double)(this.unit * this.unit) / this.chart3.getMaxValue()) : (double)(sizeVal.value() * this.unit / this.chart3.getMaxValue());
                    // The radius is doubled and scaled by property 19 as a percentage: radius 5 at
                    // 100 gives diameter 10.
                    diameter = (float)(rawSize * 2.0 * (double)((Integer)this.chart3.getSettings().getRawProperty(19)).intValue() / 100.0);
                } else {
                    diameter = 0.0f;
                }
                // A missing size or invalid maximum yields diameter 0 rather than a skip; only a
                // null or NaN x or y, or an invalid diameter, drops the point.
                if (Measure.isNullOrNaN(xVal) || Measure.isNullOrNaN(yVal) || MathUtils.isInvalid(diameter)) continue;
                long coords = axis.computeOffset(xVal.value(), yVal.value());
                // The low 32 bits of coords hold x's float bits and the high half holds y.
                float x = Float.intBitsToFloat((int)coords);
                float y = MathUtil.highFloat(coords);
                float halfDiam = diameter / 2.0f;
                app.render.Bounds bbox = new app.render.Bounds(x - halfDiam, y - halfDiam, diameter, diameter);
                app.render.PathNode bubble = BubbleChartPainter.createBubble(series.index, (Boolean)this.chart3.getSettings().getRawProperty(18), series.getLabel(i), bbox, ctx);
                ctx.currentState().append(bubble);
                this.addItem(DataLabelLayout.createSimple(this.axis, series, i, new app.render.Bounds(x - halfDiam, y - halfDiam, diameter, diameter), coords, coords, coords));
            }
        }
        ctx.popState();
        TrendlineWriter.addTrendlines(this.chart3, axis, ctx);
    }
    /**
     * The chart is cast to MaxValueLayer, so any other Chart type throws ClassCastException.
     */
    public BubbleChartPainter(Chart chart) {
        super(chart);
        this.chart3 = (MaxValueLayer)chart;
    }
}
