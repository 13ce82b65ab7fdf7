package app.render;

import java.util.ArrayList;

/**
 * Breaks items into lines: each line covers items[start, end), width is the advance taken so far
 * and available the width the line may take.
 */
public abstract class LineBreakerBase {
    public ArrayList<PositionedItem> lines;
    public ArrayList<LayoutItem> items;
    public int start;
    public int end;
    public double width;
    public double available;

    /** Whether the item no longer fits on the line. */
    public boolean overflows(double itemWidth) {
        return width + itemWidth > available + 1e-4;
    }

    /**
     * Ends a line without measuring when the line has no limit: it takes every item up to and
     * including the next line break. Returns whether it ended the line.
     */
    public abstract boolean handleSpecial();

    /** Ends the line at an item that does not fit. */
    public abstract void wrap();
}
