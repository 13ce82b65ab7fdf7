package app.util.outline.generated;

import app.render.MathUtil;

/**
 * Code shapes that several callers share, kept in one place (like {@link app.util.CommonUtils}).
 */
public final class Outlined {
    private Outlined() {
    }

    /**
     * {@code MathUtil.packPoint(x, size / divisor + start)} shape: the point at x, a part of a size
     * past start (a box side's middle takes the height over 2 past the top).
     */
    public static long packScaledPoint(float size, float divisor, float start, float x) {
        return MathUtil.packPoint(x, size / divisor + start);
    }
}
