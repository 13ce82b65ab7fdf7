package chart.render.plot;

import java.util.ArrayList;

/** The data a plot draws: its series, and the data-table settings when a table is shown. */
public class PlotData {
    public Object tableSettings;
    public ArrayList<Object> series = new ArrayList<>();
    /** The chart type of each series. */
    public ArrayList<Integer> seriesTypes = new ArrayList<>();
    public boolean showSeriesLabels;

    public final boolean hasSeriesLabels() {
        return showSeriesLabels;
    }

    /** A combined chart mixes more than one chart type. */
    public final boolean isCombined() {
        for (int i = 1; i < seriesTypes.size(); i++) {
            if (!seriesTypes.get(i).equals(seriesTypes.get(0))) {
                return true;
            }
        }
        return false;
    }
}
