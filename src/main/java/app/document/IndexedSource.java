package app.document;

import app.render.Settings;

/**
 * A chart's style part (cs:chartStyle, ChartModel.chartStyle): its id and the thirty style
 * entries by position in ChartStyleReader.ENTRY_NAMES order (axisTitle 0 ... wall 29), the marker
 * layout and the extensions.
 */
public final class IndexedSource {
    public static final int ENTRY_COUNT = 30;

    public String id;
    public final ChartStyleEntry[] entries = new ChartStyleEntry[ENTRY_COUNT];
    public TableStyleMarker marker;
    public Settings<RunProperties2> extensions;

    /** The entry at the index, or null when the part has none. */
    public final ChartStyleEntry getEntry(int index) {
        return this.entries[index];
    }
}
