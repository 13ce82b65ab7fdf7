package app.document;

import java.util.ArrayList;

/**
 * One chart group of a plot area (c:areaChart, c:barChart, ...). ChartSpaceReader makes the
 * concrete class from the element name; getKind numbers the sixteen kinds in that element order:
 * area 0, area3D 1, line 2, line3D 3, stock 4, radar 5, scatter 6, pie 7, pie3D 8, doughnut 9,
 * bar 10, bar3D 11, ofPie 12, surface 13, surface3D 14, bubble 15.
 * <p>
 * The group's settings are CompatSettings slots (ChartSpaceReader's comments and writes): 3 dLbls,
 * 4/5 dropLines format and flag, 6/7 hiLowLines, 8/9 serLines, 10 gapDepth, 11 gapWidth,
 * 12 grouping, 13 the series, 14 varyColors, 15 barDir, 16 shape, 17 overlap, 18 bubble3D,
 * 19 bubbleScale, 20 showNegBubbles, 21 sizeRepresents, 22 firstSliceAng, 23 holeSize, 24 marker,
 * 25 smooth, 26 upDownBars, 27 custSplit, 28 ofPieType, 29 secondPieSize, 30 splitPos, 31 splitType,
 * 32 radarStyle, 33 scatterStyle, 34 bandFmts, 35 wireframe, 36 extLst.
 */
public abstract class Chart {

    /** The grouping values of ChartEnums.grouping. */
    public static final int CLUSTERED = 0, PERCENT_STACKED = 1, STACKED = 2, STANDARD = 3;

    public Document2 document;

    /** The drawer that lays out and renders this group's series. */
    public ChartDrawer nodeInfo;

    /** Created on first use, after ChartSpaceReader has set the document its defaults depend on. */
    public CompatSettings settings;

    /** maxDepth's cached answer; -1 until computed, and set back to -1 when points change. */
    public int cachedDepth = -1;

    /** The c:axId values in document order. */
    public final ArrayList<Integer> axisIds = new ArrayList<>();

    public abstract int getKind();

    public final CompatSettings getSettings() {
        if (settings == null) {
            settings = new CompatSettings(document);
        }
        return settings;
    }

    /** The series (slot 13). */
    public final SeriesList getChildList() {
        return (SeriesList) getSettings().getProperty(13);
    }

    /** The number of categories: the most points any series has. */
    public final int maxDepth() {
        if (cachedDepth < 0) {
            int depth = 0;
            for (ChartSeries series : getChildList()) {
                depth = Math.max(depth, series.getPointCount());
            }
            cachedDepth = depth;
        }
        return cachedDepth;
    }

    public final void addAxisId(int id) {
        axisIds.add(id);
    }

    /** Slot 12, ChartEnums.grouping. */
    public final int getGrouping() {
        return (Integer) getSettings().getRawProperty(12);
    }

    /** Bar groups (bar, bar3D): negative values stack apart from positive ones. */
    public final boolean isRange() {
        return getKind() == 10 || getKind() == 11;
    }

    /** Stacked groups (also percent-stacked) list their series in reverse order. */
    public final boolean isFixed() {
        int grouping = getGrouping();
        return grouping == STACKED || grouping == PERCENT_STACKED;
    }

    /** Percent-stacked: values are shown as shares of their category's total. */
    public final boolean isVisibleKind() {
        return getGrouping() == PERCENT_STACKED;
    }

    /** The 3D kinds: area3D, line3D, pie3D, bar3D, surface3D. */
    public final boolean is3D() {
        int kind = getKind();
        return kind == 1 || kind == 3 || kind == 8 || kind == 11 || kind == 14;
    }

    /** The pie family (pie, pie3D, doughnut, ofPie): no axes. */
    public final boolean isKindGroup() {
        int kind = getKind();
        return kind == 7 || kind == 8 || kind == 9 || kind == 12;
    }

    /** A group with a category and a value axis (every kind but the pie family). */
    public final boolean isSimpleCategory() {
        return !isKindGroup();
    }

    /** The 3D groups drawn in a perspective view (area3D, line3D, bar3D). */
    public final boolean isCategoryLike() {
        int kind = getKind();
        return kind == 1 || kind == 3 || kind == 11;
    }

    public final boolean isKindFive() {
        return getKind() == 5;
    }

    public final boolean isKindThirteen() {
        return getKind() == 13;
    }

    public final boolean isKindFourteen() {
        return getKind() == 14;
    }

    public final boolean isKindFifteen() {
        return getKind() == 15;
    }

    /**
     * The plot area this group is in (set by PlotBuilder.addChart); series ids and orders are unique
     * across its groups.
     */
    public PlotBuilder parentSheet;

    public final PlotBuilder getSheet() {
        return parentSheet;
    }
}
