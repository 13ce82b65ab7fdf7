package app.document;

import app.render.Settings;

/**
 * The chart of a chart space (c:chart): title, legend, plot area, 3D view and walls, and the
 * chart-level flags. displayBlanksAs uses ChartEnums.DISPLAY_BLANKS_AS; 2 is the value it falls
 * back to.
 */
public final class PlotModel extends ChartPart {
    /** The chart space the chart was read into. */
    public ChartModel chartSpace;
    public Title title;
    public boolean autoTitleDeleted;
    public EntryHolder pivotFormats;
    public View3D view3D;
    public PlotBuilder plotArea;
    public SectionState legend;
    public boolean plotVisibleOnly = true;
    public int displayBlanksAs = 2;
    public boolean showDataLabelsOverMax;
    public Settings<RunProperties2> extensions;
    /** c:floor, c:sideWall and c:backWall of a 3-D chart. */
    public SeriesGroup floor, sideWall, backWall;
}
