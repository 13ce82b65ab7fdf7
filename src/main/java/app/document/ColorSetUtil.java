package app.document;

import app.render.Settings;

/**
 * Copies of a chart's extension list (c:extLst, chart setting 36, read by
 * DrawingImporter.readDrawings and written by Notifier.writeExtensions).
 */
public final class ColorSetUtil {
    private ColorSetUtil() {
    }

    /**
     * A new list with the same entries in the same order and the same key comparison; the copy
     * shares no map with the source, as ChartDataRef copies its extensions.
     */
    public static Settings<RunProperties2> copy(Settings<RunProperties2> source) {
        Settings<RunProperties2> copy = new Settings<>(source.ignoreCase);
        copy.map.putAll(source.map);
        return copy;
    }
}
