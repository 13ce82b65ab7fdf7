package app.document;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of a chart group (its settings slot 13, Chart.getChildList), in order. When the group's
 * series draw their data from a shared collection of cells (ItemCollection), parentCollection is that
 * collection: SeriesCollection.createSeries then moves the collection's later entries up to make
 * room for a new series' cells. Nothing in the tree sets it yet.
 */
public final class SeriesList extends ArrayList<ChartSeries> {
    public ItemCollection parentCollection;

    public List<ChartSeries> getItems() {
        return this;
    }

    public ItemCollection getParentCollection() {
        return parentCollection;
    }
}
