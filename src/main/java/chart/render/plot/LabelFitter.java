package chart.render.plot;

import app.render.Bounds;
import app.render.Geometry;

/**
 * Fits the labels of an axis into the room the plot gives them: measures them (wrapping where the
 * axis allows it and turning them by the axis rotation) and lays each out as a LabelShape. Sizes
 * are packed as width in the low and height in the high 32 bits.
 */
public class LabelFitter {
    public final RenderContext context;
    public final boolean initialized;
    public final Axis axis;
    public final double crossMin;
    public final PlotOptions options;
    public final Bounds bounds;
    public final int formatId;
    /** The gap kept between neighbouring labels. */
    public final float padding;
    /** The width a label may take before it wraps. */
    public float labelWidth;
    /** Set by calculate when a label had to wrap. */
    public boolean wrapped;
    /** Labels alternate between two rows. */
    public boolean staggered;

    public LabelFitter(RenderContext context, boolean initialized, Axis axis, double crossMin, PlotOptions options,
            Bounds bounds) {
        this.context = context;
        this.initialized = initialized;
        this.axis = axis;
        this.crossMin = crossMin;
        this.options = options;
        this.bounds = bounds;
        this.formatId = axis.getFormat().type;
        this.padding = LabelMetrics.getTextHeight(axis.getTextStyle(), context) / 2f;
        this.labelWidth = bounds == null ? 0f : bounds.width;
    }

    public final boolean isStaggered() {
        return staggered;
    }

    /** The labels were given a rotation of their own. */
    public final boolean isRotated() {
        return axis.getTextStyle().getProperties().hasValue(TextStyle.ROTATION);
    }

    /** The labels stand upright (turned a quarter either way). */
    public final boolean isVertical() {
        return Math.abs(Math.abs(axis.getRotation()) - 90.0) < 1e-9;
    }

    /** Labels placed at an end of the plot rather than next to the axis line. */
    public final boolean isOutside() {
        return axis.getLabelPosition() == 2 || axis.getLabelPosition() == 3;
    }

    /** The labels with text. */
    public final int getLabelCount() {
        int count = 0;
        for (AxisValue value : axis.getScale().getMajorValues()) {
            if (!LabelMetrics.formatLabel(value, formatId).trim().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public final float getOverhang(float sliceWidth) {
        return Math.min(padding, sliceWidth / 2f);
    }

    /** Two labels match when equal, ignoring case when asked. */
    public static boolean isSameLabel(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /**
     * The size of one label no wider than maxWidth: text wider than that wraps onto more lines
     * where the axis wraps, and the box is then turned by the rotation (vertical turns it a
     * quarter).
     */
    private long measure(String text, float maxWidth, boolean vertical, Axis on) {
        TextStyle style = on.getTextStyle();
        float width = LabelMetrics.measureWidth(text, style, context);
        float lineHeight = LabelMetrics.getLineHeight(style, context);
        float height = lineHeight;
        if (on.isWrapEnabled() && maxWidth > 0f && width > maxWidth) {
            int lines = (int) Math.ceil(width / maxWidth);
            width = maxWidth;
            height = lines * lineHeight;
            wrapped = true;
        }
        double radians = vertical ? Math.PI / 2 : Math.toRadians(on.getRotation());
        float cos = (float) Math.abs(Math.cos(radians));
        float sin = (float) Math.abs(Math.sin(radians));
        return Geometry.pack(width * cos + height * sin, width * sin + height * cos);
    }

    /** The widest and tallest of the axis's labels, each measured as measure does. */
    public final long calculate(float maxWidth, boolean vertical, Axis on, float plotWidth) {
        float w = 0f;
        float h = 0f;
        for (AxisValue value : on.getScale().getMajorValues()) {
            String text = LabelMetrics.formatLabel(value, formatId);
            if (text.trim().isEmpty()) {
                continue;
            }
            long size = measure(text, Math.min(maxWidth, plotWidth), vertical, on);
            w = Math.max(w, Geometry.getX(size));
            h = Math.max(h, Geometry.getY(size));
        }
        return Geometry.pack(w, h);
    }

    /** The size of the label at the start of the axis, or at its end when reversed. */
    public final long measureExtents(boolean reversed, float anchor) {
        AxisValue[] values = axis.getScale().getMajorValues();
        for (int i = 0; i < values.length; i++) {
            AxisValue value = values[reversed ? values.length - 1 - i : i];
            String text = LabelMetrics.formatLabel(value, formatId);
            if (!text.trim().isEmpty()) {
                return measure(text, anchor, isVertical(), axis);
            }
        }
        return Geometry.pack(0f, 0f);
    }

    /** The width the widest label takes once turned by the axis rotation. */
    public final float getRotatedWidth() {
        return Geometry.getX(calculate(labelWidth, isVertical(), axis, labelWidth > 0 ? labelWidth : Float.MAX_VALUE));
    }

    /**
     * Lays out one label within maxExtent. A staggered label at an odd position is taller by
     * leading, which puts its text on the second row away from the axis.
     */
    public final LabelShape createLabel(AxisValue value, float maxExtent, boolean staggered, float leading,
            float plotWidth, int styleId, Axis on) {
        String text = LabelMetrics.formatLabel(value, formatId);
        long size = measure(text, Math.min(maxExtent, plotWidth), isVertical(), on);
        float height = Geometry.getY(size);
        if (staggered && (value.index & 1) == 1) {
            height += leading;
        }
        return new LabelShape(text, new Bounds(0f, 0f, Geometry.getX(size), height));
    }
}
