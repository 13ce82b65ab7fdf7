/*
 * Draws each series of a radar chart as a closed outline, then lays out its data labels. Group
 * mode 0 draws the whole outline in one pass. Other modes split it into pieces by the series
 * offsets and pass on whether the mode is 1. createLabel chooses its frame layout by the same mode
 * test.
 */
package app.document;

import app.render.Builder;

public final class RangeRenderer extends ChartDrawer {

    /**
     * The constructor's chart cast to RadarChart; any other chart type fails the cast.
     */
    public RadarChart source;

    public RangeRenderer(Chart cs) {
        super(cs);
        source = (RadarChart) cs;
    }

    public final boolean isUnrolled() {
        return source.getGroupMode() == 0;
    }

    @Override
    public final void render(FontMetrics metrics, DrawingState state) {
        for (ChartSeries series : source.getChildList()) {
            long[] widths = metrics.getWidths(series);

            // One extra slot repeats the first point at the end to close the outline: five widths
            // give six entries, the last equal to the first.
            long[] heights = new long[widths.length + 1];

            System.arraycopy(widths, 0, heights, 0, widths.length);
            heights
                    [heights.length - 1] = heights[0];

            if (isUnrolled()) {
                Builder builder
                        = state.getStateAt(2);

                // The state pushed here is popped after renderRuns, keeping the state stack
                // balanced.
                state.stateStack.push(builder);
                SectionRenderer.renderRuns(heights
                        , true, state, series, true
                        , series.trendline);

                state.popState();
            } else {
                int pointCount = widths.length;
                int[] rects = metrics.getOffsets(series);

                // With one or no offset entries nothing is drawn in this mode, but labels are
                // still added below.
                if (rects.length > 1) {
                    // Extend the last run to the closing point when the runs cover the whole outline.
                    int closing = rects[rects.length - 2] + rects[rects.length - 1] == pointCount && rects[0] == 0 ? 1 : 0;

                    rects[rects.length - 1] = rects[rects.length - 1] + closing;

                    ReportUtils.renderPieces(ReportUtils.splitSegments(heights, rects), state, series
                            , isUnrolled(), source.getGroupMode() == 1, true);
                }
            }

            AxisModel axisModel = axis;
            long createdKey = metrics.getMaxWidth();
            // Every label gets the same maximum width from metrics, one per outline point
            // including the repeated one.
            long[] bounds = new long[heights.length];

            for (int i = 0; i < bounds.length; ++i) {
                bounds[i] = createdKey;
            }

            addAll(DataLabelLayout.createAll(axisModel, series, heights, bounds, null, null, null));
        }

    }

    @Override
    public final ShapeBounds createLabel(int span, LabelData location, TrendlineLayout layout, DrawingState state) {
        if (isUnrolled()) {
            return XmlUtil.createFrame(span, location, layout.labelWidth, layout.getScale(), state);
        } else {
            return XmlUtil.createBoundsLayout(true, source.getGroupMode() == 1, span, location, layout.labelWidth, layout.getScale(), state);
        }
    }

}
