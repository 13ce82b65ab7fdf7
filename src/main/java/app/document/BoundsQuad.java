package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * One face of a drawn bar: four corners as packed points (x in the low 32 bits, y in the high),
 * in drawing order, and the centre of the face.
 */
public final class BoundsQuad {
    public long first;
    public long second;
    public long third;
    public long fourth;
    /** The centre of the four corners, packed the same way. */
    public long center;

    public BoundsQuad(long first, long second, long third, long fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        float x = (x(first) + x(second) + x(third) + x(fourth)) / 4f;
        float y = (MathUtil.unpackY(first) + MathUtil.unpackY(second) + MathUtil.unpackY(third)
                + MathUtil.unpackY(fourth)) / 4f;
        this.center = MathUtil.pack(x, y);
    }

    /** The corners in drawing order, a closed outline. */
    public long[] getOutline() {
        return new long[] {first, second, third, fourth};
    }

    /** The smallest rectangle holding the four corners. */
    public Bounds getBounds() {
        float left = Math.min(Math.min(x(first), x(second)), Math.min(x(third), x(fourth)));
        float right = Math.max(Math.max(x(first), x(second)), Math.max(x(third), x(fourth)));
        float top = Math.min(Math.min(MathUtil.unpackY(first), MathUtil.unpackY(second)),
                Math.min(MathUtil.unpackY(third), MathUtil.unpackY(fourth)));
        float bottom = Math.max(Math.max(MathUtil.unpackY(first), MathUtil.unpackY(second)),
                Math.max(MathUtil.unpackY(third), MathUtil.unpackY(fourth)));
        return new Bounds(left, top, right - left, bottom - top);
    }

    /** Moves each corner toward (below 1) or away from (above 1) the centre by the factor. */
    public void scale(float factor) {
        first = scaled(first, factor);
        second = scaled(second, factor);
        third = scaled(third, factor);
        fourth = scaled(fourth, factor);
    }

    private long scaled(long point, float factor) {
        float cx = x(center);
        float cy = MathUtil.unpackY(center);
        return MathUtil.pack(cx + (x(point) - cx) * factor, cy + (MathUtil.unpackY(point) - cy) * factor);
    }

    private static float x(long point) {
        return Float.intBitsToFloat((int) point);
    }
}
