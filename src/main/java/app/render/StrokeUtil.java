package app.render;

/**
 * Stroke style checks. A stroke style is a line style code of the document's borders (the codes of
 * DocumentConstants.borderStyles): 0 is "no line" and -1 stands for an inherited style.
 */
public final class StrokeUtil {
    private StrokeUtil() {
    }

    /** False for the "no line" style (and the inherited one), true for every drawn line style. */
    public static boolean isVisible(int style) {
        // The same test as Border.isVisible.
        return style > 0;
    }
}
