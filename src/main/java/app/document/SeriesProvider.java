package app.document;

/**
 * Gives the per-series entries of a chart view by series index, and the style a series without an
 * entry takes (DataLabelLayout takes the line width of a custom-laid-out label's symbol from it).
 * Nothing in the tree implements it yet.
 */
public interface SeriesProvider {
    /** The entry of the series with that index, or null when it has none. */
    SeriesEntry getSeries(int index);

    SeriesStyle getDefaultStyle();
}
