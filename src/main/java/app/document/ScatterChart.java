package app.document;

/** The c:scatterChart group; its style (slot 33) is one of ChartEnums' scatter styles. */
public final class ScatterChart extends AxisChart {
    /** The scatter styles, in the order of their names: line, lineMarker, marker, none, smooth, smoothMarker. */
    public static final int LINE = 0, LINE_MARKER = 1, MARKER = 2, NONE = 3, SMOOTH = 4, SMOOTH_MARKER = 5;

    @Override
    public int getKind() {
        return 6;
    }

    public final int getStyle() {
        return (Integer) getSettings().getRawProperty(33);
    }

    /** Whether the points are joined by lines. */
    public final boolean getPrimaryFlag() {
        int style = getStyle();
        return style == LINE || style == LINE_MARKER || style == SMOOTH || style == SMOOTH_MARKER;
    }

    /** Whether the points show markers. */
    public final boolean getSecondaryFlag() {
        int style = getStyle();
        return style == LINE_MARKER || style == MARKER || style == SMOOTH_MARKER;
    }
}
