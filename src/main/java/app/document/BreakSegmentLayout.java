package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * A line of an offset snake layout (off "off") that runs the other way, right to left: the line
 * SegmentLayout continues with at its break when rows reverse direction (contDir revDir). Runs
 * go before the current offset; breakX is where the following line starts.
 */
public final class BreakSegmentLayout extends Snake {
    public float breakX;

    public BreakSegmentLayout(long origin) {
        super(origin);
        this.breakX = Float.intBitsToFloat((int) (origin));
    }

    /**
     * Adds a run before the offset. A run that wraps before itself puts the break at its own
     * start (its right edge); otherwise the break goes after it.
     */
    @Override
    public final void add(SnakePoint run) {
        bounds = measure(run);
        run.position = MathUtil.packPoint(offset - run.getWidth(), bounds.y);
        points.add(run);
        float start = offset;
        offset -= run.getAdvance();
        if (run.wrapBefore) {
            breakX = start;
        } else {
            breakX = offset;
        }
    }

    /** The bounds of the line with the run added; invisible runs do not widen them. */
    @Override
    public final Bounds measure(SnakePoint run) {
        float maxY = Math.max(bounds.height, run.getHeight());
        float l = bounds.x;
        float r = bounds.getRight();
        if (run.isVisible()) {
            l = Math.min(l, offset - run.getWidth());
            r = Math.max(r, offset);
        }
        return new Bounds(l, bounds.y, r - l, maxY);
    }

    /**
     * When rows reverse, the next line runs left to right from this one's break, k below it;
     * otherwise it runs right to left again from x 0.
     */
    @Override
    public final Snake createNext(boolean start, float k) {
        if (start) {
            return new SegmentLayout(MathUtil.packPoint(breakX, bounds.getBottom() + k));
        } else {
            return new BreakSegmentLayout(MathUtil.packPoint(0, bounds.getBottom() + k));
        }
    }
}
