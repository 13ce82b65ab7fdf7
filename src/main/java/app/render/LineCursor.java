package app.render;

import java.util.ArrayList;

/**
 * Where the next line of a paragraph goes: the top the lines are placed from, the height they
 * use so far, the height they may use, and the lines placed.
 */
public final class LineCursor {
    public double top;
    public double usedHeight;
    public final double maxHeight;
    public final ArrayList<PositionedItem> lines = new ArrayList<>();

    public LineCursor(double top, double maxHeight) {
        this.top = top;
        this.maxHeight = maxHeight;
    }
}
