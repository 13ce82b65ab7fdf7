package app.document;

import java.util.HashMap;

/**
 * The tab stop a line breaker is working on, and the tab widths worked out for a line. A left
 * stop gets its width at once; other alignments wait as pendingTab until the text after them is
 * known. Widths are kept in savedPositions while the line is filled (it may be filled several
 * times) and written to the tabs once the best fill is chosen.
 */
public final class TabState {
    /** Distance from the tab's start to its stop. */
    public int tabOffset;
    /** The stop's alignment: 0 left, 1 center, 2 end, 3 decimal, 6 bar/list. */
    public int alignment;
    /** Set when the stop is an explicit one rather than a default interval. */
    public boolean fixed;
    /** The line holding the tab; null when no stop is being worked on. */
    public Container4 container;
    /** The line position where the tab starts. */
    public int startPosition;
    public SizedNode pendingTab;
    /** Set when a decimal tab's text did not fit in front of the stop. */
    public boolean overflowed;
    public final HashMap<SizedNode, Integer> savedPositions = new HashMap<>();

    public final boolean isActive() {
        return container != null;
    }

    public final void setTabWidth(SizedNode tab, int width) {
        savedPositions.put(tab, width);
    }

    /**
     * The width set for the tab in this layout, else its own width.
     */
    public final int widthOf(SizedNode tab) {
        Integer width = savedPositions.get(tab);
        return width != null ? width : tab.getWidth();
    }

    /**
     * Keeps a width within the line: no wider than the room left after the tab's start and the
     * used text, and never negative.
     */
    public final int clampWidth(int width, int used) {
        int room = container.lineWidth - startPosition - used;
        return Math.max(0, Math.min(width, room));
    }

    /**
     * The width of the whole spans from the scan's current one on that fit in space.
     */
    public static int widthUntil(RangeCursor scan, int space) {
        int total = 0;
        BoxItem2 span = scan.currentSpan();
        while (span != null) {
            int width = span.getWidth();
            if (total + width > space) {
                break;
            }
            total += width;
            span = (BoxItem2) span.next;
        }
        return total;
    }
}
