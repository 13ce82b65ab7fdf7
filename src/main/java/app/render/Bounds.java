package app.render;

/**
 * A float rectangle: origin (x, y) and extent (width, height). Points and sizes given or
 * returned as a long are packed float pairs, x (or width) in the low 32 bits.
 */
public final class Bounds {
    public static final Bounds EMPTY = new Bounds(0.0f, 0.0f, 0.0f, 0.0f);

    public float x;
    public float y;
    public float width;
    public float height;

    public Bounds() {
    }

    public Bounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** From a packed origin and a packed size. */
    public Bounds(long location, long size) {
        this(low(location), high(location), low(size), high(size));
    }

    private static float low(long packed) {
        return Float.intBitsToFloat((int) packed);
    }

    private static float high(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    private static long pack(float low, float high) {
        return ((long) Float.floatToRawIntBits(high) << 32) | (Float.floatToRawIntBits(low) & 0xFFFFFFFFL);
    }

    public static Bounds of(float x, float y, float width, float height) {
        return new Bounds(x, y, width, height);
    }

    /**
     * The rectangle at the origin of a device size packed as two ints (width in the low 32 bits),
     * as Document2.deviceSize and MappingState pack them.
     */
    public static Bounds of(long size) {
        return new Bounds(0f, 0f, (int) size, (int) (size >>> 32));
    }

    public static Bounds fromLTRB(float left, float top, float right, float bottom) {
        return new Bounds(left, top, right - left, bottom - top);
    }

    public static Bounds fromEdges(float left, float top, float right, float bottom) {
        return fromLTRB(left, top, right, bottom);
    }

    /** The smallest bounds holding both points, whichever order they come in. */
    public static Bounds fromPoints(float x1, float y1, float x2, float y2) {
        return fromLTRB(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    /** The smallest rectangle holding both; a null side gives the other. */
    public static Bounds union(Bounds a, Bounds b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return fromLTRB(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.right(), b.right()),
            Math.max(a.bottom(), b.bottom()));
    }

    /** The component-wise sum (of two sizes, as the snake layout adds them). */
    public static Bounds plus(Bounds a, Bounds b) {
        return new Bounds(a.x + b.x, a.y + b.y, a.width + b.width, a.height + b.height);
    }

    public static boolean isEqual(Bounds a, Bounds b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
    }

    public float right() {
        return x + width;
    }

    public float bottom() {
        return y + height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRight() {
        return right();
    }

    public float getBottom() {
        return bottom();
    }

    public float getMaxX() {
        return right();
    }

    public float getMaxY() {
        return bottom();
    }

    public boolean isEmpty() {
        return width <= 0.0f || height <= 0.0f;
    }

    public long getLocation() {
        return pack(x, y);
    }

    public long getPosition() {
        return getLocation();
    }

    public long position() {
        return getLocation();
    }

    public long origin() {
        return getLocation();
    }

    public long getSize() {
        return pack(width, height);
    }

    public long size() {
        return getSize();
    }

    public long extent() {
        return getSize();
    }

    public long center() {
        return pack(x + width / 2.0f, y + height / 2.0f);
    }

    public boolean contains(float px, float py) {
        return px >= x && px < right() && py >= y && py < bottom();
    }

    /** True where the two overlap in an area of more than zero. */
    public boolean intersects(Bounds other) {
        return other != null && other.x < right() && x < other.right() && other.y < bottom() && y < other.bottom();
    }

    public Bounds copy() {
        return new Bounds(x, y, width, height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bounds && isEqual(this, (Bounds) o);
    }

    @Override
    public int hashCode() {
        return ((Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(width)) * 31
            + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
    }
}
