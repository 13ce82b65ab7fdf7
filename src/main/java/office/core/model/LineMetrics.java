package office.core.model;

/**
 * Measures of a border line from its style (0 none, 3 double, others drawn with one stroke).
 */
public final class LineMetrics {
    public static final int STYLE_NONE = 0;
    public static final int STYLE_DOUBLE = 3;

    private LineMetrics() {
    }

    /** A line shows when it has a style and a width or spacing. */
    public static boolean hasVisibleLine(int style, float width, float spacing) {
        return style != STYLE_NONE && (width > 0.0f || spacing > 0.0f);
    }

    /** Width the line takes: none takes nothing, a double line two strokes and the gap between. */
    public static float widthOf(int style, float width) {
        switch (style) {
            case STYLE_NONE:
                return 0.0f;
            case STYLE_DOUBLE:
                return width * 3.0f;
            default:
                return width;
        }
    }
}
