package chart.render.plot.util;

/** A shift of a shape group by an offset. */
public class Translation {
    public float offsetX;
    public float offsetY;

    public final void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /** A packed point (x in the low 32 bits) moved by the offset. */
    public final long apply(long point) {
        float x = Float.intBitsToFloat((int) point) + offsetX;
        float y = Float.intBitsToFloat((int) (point >>> 32)) + offsetY;
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }
}
