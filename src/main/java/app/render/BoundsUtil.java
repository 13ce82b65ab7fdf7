package app.render;

/** Bounds of fills as they are drawn. */
public final class BoundsUtil {
    private BoundsUtil() {
    }

    /** The bounds of one tile of the pattern as its matrix places it. */
    public static Bounds measure(PatternFillStyle pattern) {
        Bounds tile = new Bounds(0f, 0f, Float.intBitsToFloat((int) pattern.size), MathUtil.unpackSecondFloat(pattern.size));
        return pattern.patternMatrix.transformBounds(tile);
    }
}
