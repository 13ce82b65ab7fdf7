package app.document;

import app.render.GraphicsUtils;

/**
 * Array helpers for shape geometry.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * The effect extent a line of the given width (in points) adds on each side of a shape, in
     * EMU, in the order of properties 4143..4146 (left, top, right, bottom). The line is drawn
     * centred on the shape's edge, so half its width lies outside on every side; e.g. a 2-point
     * line gives 12700 on each side.
     */
    public static int[] toOffsets(double width) {
        int half = GraphicsUtils.toEmu(width / 2.0D);
        return new int[] { half, half, half, half };
    }
}
