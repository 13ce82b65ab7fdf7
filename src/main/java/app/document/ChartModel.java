package app.document;

import app.render.Settings;

import java.util.ArrayList;

/**
 * A chart space (c:chartSpace, cx:chartSpace): the chart part's settings and its chart. extended
 * is set for a chartex part (cx:). style is the plain c:style (1 to 48, 2 when absent, the value
 * the writer leaves out); choiceStyle the c14:style of mc:Choice, negative when there is none.
 */
public final class ChartModel {
    /** The name of the chart part the model was read from. */
    public final String partName;
    public final boolean extended;
    public PlotModel chart;
    public int style = 2;
    public int choiceStyle = -1;
    public boolean autoUpdate;
    public boolean roundedCorners = true;
    public boolean date1904;
    public String lang;
    public ParseOptions protection;
    public PivotSource pivotSource;
    public ColorMapOverride colorMapOverride;
    public Settings<RunProperties2> extList;
    public DocProps shapeProperties;
    public AxisModel textProperties;
    public ArrayList<FormatOverride> formatOverrides;
    /** The chart style part (cs:chartStyle), or null when the chart has none. */
    public IndexedSource chartStyle;
    /** The chart's theme override (ContentCopier builds it from the document theme), or null. */
    public ThemePart themeOverride;

    public ChartModel(String partName, boolean extended) {
        this.partName = partName;
        this.extended = extended;
    }

    /** The spPr shape properties, made empty on first use so a reader can fill them. */
    public final DocProps getShapeProperties() {
        if (shapeProperties == null) {
            shapeProperties = new DocProps();
        }
        return shapeProperties;
    }

    /** The txPr text properties, made empty on first use so a reader can fill them. */
    public final AxisModel getTextProperties() {
        if (textProperties == null) {
            textProperties = new AxisModel();
        }
        return textProperties;
    }

    /** The fmtOvrs overrides in document order; made empty on first use. */
    public final ArrayList<FormatOverride> getFormatOverrides() {
        if (formatOverrides == null) {
            formatOverrides = new ArrayList<>();
        }
        return formatOverrides;
    }

    /** The chart's drawing part (c:userShapes): its anchors, as UserShapesReader reads them; null when there is none. */
    public ArrayList<UserShapesReader.Anchor> userShapes;

    /** The chart colour style part (cs:colorStyle), as ExtReader reads it; null when the chart has none. */
    public TableProperties tableStyle;
}
