package chart.render.plot;

import android.graphics.Paint;
import chart.render.plot.util.Units;

/**
 * Measures axis labels in plot units: the font size of a text style (in points) becomes a length,
 * a line is 1.2 times that, and widths come from the platform's text measurement.
 */
public final class LabelMetrics {
    public static final float LINE_SPACING = 1.2f;

    private LabelMetrics() {
    }

    /** The em height of the style's font. */
    public static float getTextHeight(TextStyle style, RenderContext context) {
        return Units.toLength(style.fontSize);
    }

    public static float getLineHeight(TextStyle style, RenderContext context) {
        return getTextHeight(style, context) * LINE_SPACING;
    }

    public static FontMetrics getFontMetrics(TextStyle style, RenderContext context) {
        return new FontMetrics(getTextHeight(style, context));
    }

    public static float measureWidth(String text, TextStyle style, RenderContext context) {
        if (text == null || text.isEmpty()) {
            return 0f;
        }
        Paint paint = new Paint();
        paint.setTextSize(getTextHeight(style, context));
        return paint.measureText(text);
    }

    /**
     * How many slots one label takes: the needed extent over the slot extent, rounded up, at
     * least 1. A needed extent of 250 in slots of 100 gives 3.
     */
    public static int computeStep(float available, float needed) {
        if (!(available > 0f) || !(needed > available)) {
            return 1;
        }
        return (int) Math.ceil(needed / available);
    }

    /** The step for labels one line high standing in slots of the given width. */
    public static int computeStepForWidth(float slice, TextStyle style, RenderContext context) {
        return computeStep(slice, getLineHeight(style, context));
    }

    /** The label of a value: its own text, else the number (whole numbers without decimals, percentages for format 3). */
    public static String formatLabel(AxisValue value, int formatId) {
        String text = value.getText();
        if (text != null && !text.trim().isEmpty()) {
            return text;
        }
        double v = formatId == 3 ? value.getValue() * 100 : value.getValue();
        String s = v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
        return formatId == 3 ? s + "%" : s;
    }

    /** Angles steeper than 45 degrees either way stand the labels up rather than lay them along the axis. */
    public static boolean isSteepAngle(double degrees) {
        return Math.abs(degrees) > 45.0;
    }

    /** The height of a style's font. */
    public static final class FontMetrics {
        public final float height;

        public FontMetrics(float height) {
            this.height = height;
        }

        public float getHeight() {
            return height;
        }
    }
}
