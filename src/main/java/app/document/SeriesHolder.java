/*
 * Wraps a SegmentStyle built from the start number and page ranges as its ItemCounter.
 */
package app.document;

public final class SeriesHolder {
    public ItemCounter delegate;

    public SeriesHolder(int startNumber, PageRange... effects) {
        this.delegate = new SegmentStyle(startNumber, effects);
    }
}
