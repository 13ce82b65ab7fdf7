package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * A candidate connector line between two shapes: its end points (packed x in the low 32 bits, y in
 * the high ones), its length, and for each end the sides of that end's shape the point lies on
 * (0 left, 1 right, 2 top, 3 bottom, the directions ShapeFactory.isBeyond tests), which an elbow
 * connector may leave from.
 */
public final class Span {
    public final long start;
    public final long end;
    public final float length;
    public final int[] startSides;
    public final int[] endSides;

    public Span(long start, long end, Bounds startBounds, Bounds endBounds) {
        this.start = start;
        this.end = end;
        float dx = Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start);
        float dy = MathUtil.getY(end) - MathUtil.getY(start);
        this.length = (float) Math.sqrt(dx * dx + dy * dy);
        this.startSides = sidesOf(start, startBounds);
        this.endSides = sidesOf(end, endBounds);
    }

    /** The direction from start to end in radians (atan2 of the y and x differences). */
    public final double angle() {
        return Math.atan2(MathUtil.getY(end) - MathUtil.getY(start),
                Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start));
    }

    /** The sides of bounds that point lies on, in the order left, right, top, bottom. */
    static int[] sidesOf(long point, Bounds bounds) {
        float x = Float.intBitsToFloat((int) point);
        float y = MathUtil.getY(point);
        boolean[] on = {
            x == bounds.x, x == bounds.getRight(), y == bounds.y, y == bounds.getBottom()
        };
        int count = 0;
        for (boolean b : on) {
            if (b) {
                count++;
            }
        }
        int[] sides = new int[count];
        for (int side = 0, i = 0; side < 4; side++) {
            if (on[side]) {
                sides[i++] = side;
            }
        }
        return sides;
    }
}
