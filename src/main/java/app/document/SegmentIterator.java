package app.document;

import java.util.NoSuchElementException;

/**
 * Walks the page indices of a SegmentStyle: the numbers of each range in turn, counted from the
 * set's start number (a range number equal to start is page index 0). Indices outside the
 * document's pageCount pages are skipped. With no ranges, every page is given once.
 */
public final class SegmentIterator extends IntegerIterable {
    public int start;
    public PageRange[] ranges;
    public int pageCount;
    /** The range being walked and the next page index in it. */
    public int rangeIndex;
    public int nextIndex;
    public int endIndex;
    /** The index found by hasNext and not yet handed out, or -1. */
    public int pending = -1;

    public SegmentIterator(int start, PageRange[] ranges, int pageCount) {
        this.start = start;
        this.ranges = ranges;
        this.pageCount = pageCount;
        this.rangeIndex = -1;
        if (ranges.length == 0) {
            this.nextIndex = 0;
            this.endIndex = pageCount - 1;
        } else {
            this.nextIndex = 0;
            this.endIndex = -1;
        }
    }

    @Override
    public boolean hasNext() {
        while (pending < 0) {
            if (nextIndex <= endIndex) {
                int index = nextIndex++;
                if (index >= 0 && index < pageCount) {
                    pending = index;
                }
                continue;
            }
            if (ranges.length == 0 || rangeIndex + 1 >= ranges.length) {
                return false;
            }
            PageRange range = ranges[++rangeIndex];
            nextIndex = range.first - start;
            endIndex = range.last < range.first ? pageCount - 1 : range.last - start;
        }
        return true;
    }

    @Override
    public Integer next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = pending;
        pending = -1;
        return index;
    }
}
