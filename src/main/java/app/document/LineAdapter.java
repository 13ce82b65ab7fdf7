package app.document;

import app.render.ThousandthsRect;
import java.util.ArrayList;

/**
 * A line laid out beside a float: the float it clears (context), the line's rectangle, the runs
 * of text rectangles the line meets, the width limits it may grow within and the wrap mode. The
 * subclass (LineSpan) answers how far the line reaches and which range of a block it clips; its
 * methods read these fields. Nothing in the tree creates a LineSpan yet.
 */
public abstract class LineAdapter {

    /** The float the line is bound to. */
    public final FloatBox context;

    /** The line's rectangle (top, height in thousandths). */
    public final ThousandthsRect line;

    /** The rectangles of the runs the line meets. */
    public final ArrayList<ThousandthsRect> runs = new ArrayList<>();

    /** The least and greatest width the line may take; null when it has no limits. */
    public Interval limits;

    /** Wrap mode: 0 the float's range, 1 the block, 2 the block's whole extent, 3 none. */
    public int mode;

    protected LineAdapter(FloatBox context, ThousandthsRect line) {
        this.context = context;
        this.line = line;
    }

    public int getMode() {
        return mode;
    }

    public boolean hasLimits() {
        return limits != null;
    }

    public abstract int startOffset(int index);

    public abstract int endOffset(int index);

    public abstract Interval clipRange(BlockBox2 block);

    public abstract boolean canExtend(int targetWidth, int currentWidth);

    public abstract boolean fitsWithin(int targetWidth, int currentWidth);

    public abstract long measureSpan(long box);

    public abstract Interval fallbackRange(BlockBox2 block);
}
