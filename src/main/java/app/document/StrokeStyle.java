/*
 * Describes a stroke as a normalized BorderStyle2 with a non-negative width, built either from an
 * explicit width and border or from a ControlWord whose measurements set the path size and line
 * type. Equality and hashing use the border, width and path but not the curved flag.
 */
package app.document;

import app.render.MathUtil;

public final class StrokeStyle {
    public BorderStyle2 stroke;
    public int width;
    public boolean curved;
    public SizeRange path;

    /**
     * setWidth rejects negatives first, so only a width of 0 is raised to 1, and only when the
     * border passed in has a positive value.
     */
    public StrokeStyle(int width, BorderStyle2 stroke) {
        if (stroke == null) {
            throw new NullPointerException("width");
        }

        this.stroke = normalizeStroke(stroke);
        setWidth(width);

        if (stroke.value > 0 && width <= 0) {
            setWidth(1);
        }
    }

    public static BorderStyle2 normalizeStroke(BorderStyle2 stroke) {

        // The short cast keeps the low 16 bits, so 40000 wraps to a negative value; negatives
        // clamp to 0, and a visible border of 0 becomes 1. A new BorderStyle2 is made only when
        // the value changed.
        var length = (short) stroke.value;

        length = length < 0 ? 0 : length;

        length = stroke.isVisible() && length == 0 ? 1 : length;

        return length != stroke.value ? new BorderStyle2(stroke.type, length) : stroke;
    }

    public StrokeStyle(ControlWord cw) {
        this.path = new SizeRange();

        curved = cw.count.getLineType() == 0x2;

        stroke = normalizeStroke(cw.count.getBorder());

        var a = LayoutMetrics.measure(cw, 0xC30);

        var b = LayoutMetrics.headerHeight(cw);

        var c = LayoutMetrics.measure(cw, 0xC44);

        // Example: body 100, header 20 and measures 80 and 60 give max(120, 70) plus 20, which is
        // 140.
        path.setSize(Math.max(LayoutMetrics.bodyHeight(cw) + b, (a + c) / 2) + 0x14);

        setWidth(cw.count.getWidth());
    }

    /**
     * Reads the border's value, not the width field, and gives 0 for an invisible border.
     */
    public final int getEffectiveWidth() {
        return stroke.isVisible() ? stroke.value : 0;
    }

    public final void setWidth(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }

        this.width = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (MathUtil.isSameRef(null, obj)) {
            return false;
        }

        if (MathUtil.isSameRef(this, obj)) {
            return true;
        }

        if (obj.getClass() != StrokeStyle.class) {
            return false;
        }

        var that = (StrokeStyle) obj;

        if (MathUtil.safeEquals(stroke, that.stroke)
                && this.width == that.width
                && MathUtil.safeEquals(path, that.path)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields that equals compares, using 397 as the multiplier and 0
        // for a null field.
        return ((
                (this.stroke != null
                        ? this.stroke.hashCode()
                        : 0) * 397
        ^ this.width) * 397) ^ (this.path != null ? this.path.hashCode() : 0);
    }

}
