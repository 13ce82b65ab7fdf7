package app.document.render;

/**
 * Reads packed points (MathUtil.packPoint: x in the low 32 bits, y in the high, each as float
 * bits). XmlUtil.pickLeftmost compares edges by the x of their end points.
 */
public final class PointUtil {
    private PointUtil() {
    }

    /** The x coordinate of a packed point. */
    public static float toScaled(long packed) {
        return Float.intBitsToFloat((int) packed);
    }
}
