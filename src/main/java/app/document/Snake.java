package app.document;

import app.render.Bounds;
import app.render.MathUtil;
import java.util.ArrayList;

/**
 * One line of a snake layout: points placed one after another from the line's origin. bounds is
 * the extent of the points placed so far, offset where the next one goes along the line.
 * Subclasses decide how a point is placed (add), what the line would measure with it (measure)
 * and where the following line starts (createNext).
 */
public abstract class Snake {
    public Bounds bounds;
    public float offset;
    public final ArrayList<SnakePoint> points = new ArrayList<>();

    /**
     * The origin is x and y packed as float bits, x in the low word.
     */
    protected Snake(long origin) {
        float x = Float.intBitsToFloat((int) origin);
        float y = MathUtil.highBitsToFloat(origin);
        this.bounds = new Bounds(x, y, 0.0f, 0.0f);
        this.offset = x;
    }

    public abstract void add(SnakePoint point);

    public abstract Bounds measure(SnakePoint point);

    /**
     * The line that follows this one, gap below it; start selects the kind of line.
     */
    public abstract Snake createNext(boolean start, float gap);

    /**
     * Moves the line's points and its offset along the line by dx.
     */
    public final void shiftBy(float dx) {
        offset += dx;
        for (SnakePoint point : points) {
            point.position = MathUtil.packPoint(Float.intBitsToFloat((int) point.position) + dx,
                    MathUtil.highBitsToFloat(point.position));
        }
    }
}
