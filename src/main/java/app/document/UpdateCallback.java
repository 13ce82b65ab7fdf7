package app.document;

/**
 * Receives the progress of a chart series update: SeriesUpdateTask hands it the row's formatted
 * scale each time the update advances. A failure it throws reaches the caller as a ChartException.
 */
public interface UpdateCallback {
    void onUpdate(RowFormatter row) throws Exception;
}
