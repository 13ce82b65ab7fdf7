package app.render;

import java.util.List;

/**
 * Packed point helpers: a point is a long holding x as float bits in the low 32 bits and y in
 * the high 32 bits.
 */
public final class Geometry {
    private Geometry() {
    }

    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }

    public static float getX(long point) {
        return Float.intBitsToFloat((int) point);
    }

    public static float getY(long point) {
        return Float.intBitsToFloat((int) (point >> 32));
    }

    /** A cached position that was never computed holds 0L. */
    public static boolean isUnset(long point) {
        return point == 0L;
    }

    public static <T> void addItem(List<T> list, T item) {
        list.add(item);
    }
}
