package app.render;

/** A float point. */
public class PointF2 {
    public float x;
    public float y;

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The point packed as float bits, x in the low 32 bits. */
    public final long toPacked() {
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }
}
