package app.render;

/** Offsets of line segments between packed points (x in the low 32 bits). */
public final class PathOffsets {
    private PathOffsets() {
    }

    private static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }

    /**
     * The line from a to b moved sideways by distance along its left normal (positive distance
     * goes to the left of the direction a to b in a y-down space, i.e. (dy, -dx)); returns the
     * moved a and b. A zero-length line stays where it is.
     */
    public static long[] offsetLine(long a, long b, float distance) {
        float ax = Float.intBitsToFloat((int) a);
        float ay = Float.intBitsToFloat((int) (a >>> 32));
        float bx = Float.intBitsToFloat((int) b);
        float by = Float.intBitsToFloat((int) (b >>> 32));
        double dx = bx - ax;
        double dy = by - ay;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return new long[] {a, b};
        }
        float nx = (float) (dy / length * distance);
        float ny = (float) (-dx / length * distance);
        return new long[] {pack(ax + nx, ay + ny), pack(bx + nx, by + ny)};
    }
}
