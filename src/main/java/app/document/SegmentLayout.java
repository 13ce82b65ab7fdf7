package app.document;

import app.render.Bounds;
import app.render.MathUtil;

public final class SegmentLayout extends Snake {
    public float breakX;

    public SegmentLayout(long origin) {
        super(origin);
        // breakX starts at the origin's x, read from the low 32 bits as float bits.
        this.breakX = Float.intBitsToFloat((int) (origin));
    }

    /**
     * Adds a run.
     *
     * @param run The run to add.
     */
    @Override
    public final void add(SnakePoint run) {
        // Recalculate boundaries
        bounds = measure(run);
        // Bounds are measured before offset advances, so measure sees the run's start position.
        run.position = app.render.MathUtil.packPoint(offset, bounds.y);

        points.add(run);
        float start = offset;
        offset += run.getAdvance();

        // A run that wraps before itself puts the break at its own start; otherwise the break goes
        // after it.
        if (run.wrapBefore == false) {
            breakX = offset;
        } else {
            breakX = start;
        }
    }

    /**
     * Measures the bounds of this layout with the specified run added.
     * @param run The run to measure.
     * @return The resulting bound.
     */
    @Override
    public final Bounds measure(SnakePoint run) {
        // The height of the buffer should be the largest object
        float maxY = Math.max(bounds.height, run.getHeight());

        float L = this.bounds.x;
        float R = this.bounds.getRight();
        // Invisible runs move the cursor but never widen the bounds. Height is the tallest run,
        // not a sum.
        if (run.isVisible()) {
            L = Math.min(L, offset);
            R = Math.max(R, offset + run.getWidth());
        }

        float w = R - L;

        return new app.render.Bounds(L, bounds.y, w, maxY);
    }

    @Override
    public final Snake createNext(boolean start, float k) {
        // split(true) continues at breakX, k below the current bottom; split(false) restarts at x
        // 0.
        if (start) {
            return new BreakSegmentLayout(MathUtil.packPoint(breakX, bounds.getBottom() + k));
        } else {
            return new app.document.SegmentLayout(MathUtil.packPoint(0, bounds.getBottom() + k));
        }
    }
}
