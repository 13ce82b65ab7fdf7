package app.document;

import java.util.ArrayList;
import app.render.Bounds;
import app.render.MathUtil;
import app.util.CommonUtils;

public final class PathSearch {
    /** Size limit, packed as two floats. */
    public long start = 0;
    public ArrayList<Snake> snakes = new ArrayList<Snake>();
    public ArrayList<SnakePoint> points = new ArrayList<SnakePoint>();

    public float scale;
    public int mode;
    /** Selects the first snake's layout: 0 or 1. */
    public int offset;
    public float factor;


    /** Whether both components of the given size stay within {@link #start}, with a small tolerance. */
    public final boolean isWithinBounds(final Bounds candidatePoint_arg) {
        // The low 32 bits hold the width limit and the high 32 bits the height limit, both as
        // float bits. Each may exceed its limit by 0.01.
        final long proposed = candidatePoint_arg.getSize(), limit = this.start;
        return Float.intBitsToFloat((int) proposed) <= Float.intBitsToFloat((int) limit) + 0.01F && MathUtil.highBitsToFloat(proposed) <= MathUtil.highBitsToFloat(limit) + 0.01F;
    }

    /** Combined size of all {@link #snakes}, or an empty size if there are none. */
    public final Bounds currentPoint() {
        // With no snakes this returns a default Bounds, not null.
        if (snakes.size() == 0) return new Bounds();

        Bounds pos = snakes.get(0).bounds;
        for (final Snake snake : snakes.subList(1, snakes.size())) pos = Bounds.plus(pos, snake.bounds);
        return pos;
    }

    /** Create the next snake: the first one depends on {@link #offset}, later ones follow the last snake. */
    public final Snake newSnake() {
        final Snake snake;
        final int snakeCount = snakes.size();

        if (snakeCount == 0) {
            // Only offsets 0 and 1 are valid. Any other value fails when the first snake is
            // created.
            switch (offset) {
                case 0: snake = new AlignedLayout(0L); break;
                case 1: snake = new SegmentLayout(0L); break;
                default: throw new IllegalStateException("Unexpected snake algorithm offset.");
            }
        }
        else {
            // Later snakes come from the last one, with mode 0 passed as true and a step of factor
            // times scale.
            snake = ((Snake) CommonUtils.getFromEndMinus(snakes, 1)).createNext((mode == 0), factor * scale);
        }
        return snake;
    }

    /** Create a new snake and append {@code point} to it.
     * @return false if the grown size would exceed the limit
     */
    public final boolean tryAddSnake(final SnakePoint point) {
        // The scale is set before sizeWith measures the point.
        point.scale = scale;

        final Bounds pos = currentPoint();

        final Snake snake = newSnake();

        // The new snake holding only this point is checked against the current total. It is
        // appended only after the check passes, so a false result leaves snakes and points
        // unchanged.
        if (!isWithinBounds(Bounds.plus(snake.measure(point), pos))) return false;
        MathUtil.add(snakes, snake);

        snake.add(point);
        MathUtil.add(points, point);

        return true;
    }

    /** Append {@code point} to the last snake.
     * @return false if the grown size would exceed the limit
     */
    public final boolean tryExtendSnake(final SnakePoint point) {
        point.scale = scale;

        final Bounds pos = currentPoint();

        final Snake snake = lastSnake();

        if (!isWithinBounds(Bounds.plus(snake.measure(point), pos))) return false;

        snake.add(point);
        MathUtil.add(points, point);

        return true;
    }

    /** Calculate score of adding the specified point to the given snake. */
    public final float scoreSnake(final Snake snake, final SnakePoint point) {
        final Bounds proposedSpan = Bounds.plus(currentPoint(), snake.measure(point));
        // Each axis gives the limit divided by the proposed size, and the tighter axis wins. For
        // example, a 100x50 limit and a 50x50 span give min(2, 1) = 1, times scale. A zero span on
        // an axis gives an infinite float ratio rather than an exception.
        final float dx = Float.intBitsToFloat((int) start) / proposedSpan.width;
        final float dy = MathUtil.highBitsToFloat(start) / proposedSpan.height;
        return this.scale * Math.min(dx, dy);
    }

    public final Snake lastSnake() {
        snakes.size();
        return (Snake) CommonUtils.getFromEnd(snakes, -1);
    }

    /**
     * Appends a fresh snake without adding any point to it.
     */
    public final void commitSnake() { MathUtil.add(snakes, newSnake()); }

    public PathSearch(final long start, final float scale, final int mode, final int offset, final float factor) {
        this.start = start;
        this.scale = scale;
        this.mode = mode;
        this.offset = offset;
        this.factor = factor;
    }
}
