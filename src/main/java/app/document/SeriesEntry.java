package app.document;

import app.render.Settings;

/**
 * A legend entry (c:legendEntry): the legend item at index (one per point or series, see
 * ItemCollection), whether it is deleted, its text properties and extensions. owner is the chart
 * the legend's entry map belongs to.
 */
public final class SeriesEntry {
    public int index;
    public boolean deleted;
    public AxisModel textProperties;
    public Settings<RunProperties2> extensions;
    public PlotModel owner;

    /** The txPr text properties, made empty on first use so a reader can fill them. */
    public final AxisModel getTextProperties() {
        if (textProperties == null) {
            textProperties = new AxisModel();
        }
        return textProperties;
    }

    /** The style the entry's series is drawn with (SeriesProvider); null until set. */
    public SeriesStyle seriesStyle;

    public final SeriesStyle getSeriesStyle() {
        return seriesStyle;
    }
}
