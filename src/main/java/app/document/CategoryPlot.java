package app.document;

/**
 * The c:barChart group (kind 10); Bar3DChart extends it for c:bar3DChart. Its slots: 11 gapWidth,
 * 15 barDir, 17 overlap.
 */
public class CategoryPlot extends AxisChart {
    @Override
    public int getKind() {
        return 10;
    }

    /** The gap between categories in percent of a bar's width. */
    public final int getGapWidth() {
        return (Integer) getSettings().getRawProperty(11);
    }

    /** The overlap of the bars of one category in percent (-100 to 100). */
    public final int getOverlap() {
        return (Integer) getSettings().getRawProperty(17);
    }

    /** ChartEnums.barDir: 0 bar (horizontal bars), 1 col. */
    public final int getDirection() {
        return (Integer) getSettings().getRawProperty(15);
    }
}
