/*
 * Holds a style id and an array of page ranges, and each getItems call hands both, with the
 * caller's parameter, to a new SegmentIterator.
 */
package app.document;

public final class SegmentStyle extends ItemCounter {
    public int style;
    public PageRange[] segments;

    @Override
    public final IntegerIterable getItems(int someParam) {
        return new SegmentIterator(style, segments, someParam);
    }

    public SegmentStyle(int id, PageRange... pages) {
        style = 0;
        style = id;
        // The ranges go into a new array, so later changes to the caller's array do not alter
        // segments; the PageRange objects themselves are shared.
        PageRange[] copy = new PageRange[pages.length];
        for (int i = 0; i < pages.length; i++) {
            copy[i] = pages[i];
        }
        segments = copy;
    }
}
