package chart.render.plot;

/**
 * One axis of a plot: its scale, how it is drawn (line, ticks, gridlines) and how its labels are
 * placed. Tick types: 0 crosses the axis, 1 inside, 2 outside, 3 none. Label positions: 0 none,
 * 1 next to the axis, 2 at the high end, 3 at the low end. Orientation: 1 left, 2 right, 3 top,
 * 4 bottom.
 */
public class Axis {
    public AxisScale scale;
    public TextStyle textStyle = new TextStyle();
    public boolean opposite;
    public boolean reversed;
    public boolean date;
    public boolean category;
    public boolean hidden;
    public boolean labelsDeleted;
    public boolean betweenTicks;
    public boolean wrapEnabled;
    public boolean visible = true;
    public boolean autoUnit = true;
    public boolean autoSkip = true;
    public boolean customCrossing;
    public float labelOffset;
    public float tickLength;
    public int majorTickType = 2;
    public int minorTickType = 3;
    public int labelPosition = 1;
    public int orientation = 4;
    public int labelSkip = 1;
    public int labelInterval = 1;
    public Gridlines majorGridlines;
    public Gridlines minorGridlines;
    public LineStyle lineStyle = new LineStyle();
    public LineFormat lineFormat = new LineFormat();
    public Format format = new Format(0);

    public Axis(AxisScale scale) {
        this.scale = scale;
    }

    public final AxisScale getScale() {
        return scale;
    }

    public final TextStyle getTextStyle() {
        return textStyle;
    }

    /** The label rotation in degrees. */
    public final double getRotation() {
        return textStyle.getProperties().getRotation().getDegrees();
    }

    /** Where the major ticks reach, outside and inside the axis line. */
    public final TickLayout getTickLayout() {
        int type = majorTickType;
        float outer = type == 0 || type == 2 ? tickLength : 0f;
        float inner = type == 0 || type == 1 ? tickLength : 0f;
        return new TickLayout(outer, inner, hidden || type == 3);
    }

    /** The room ticks take outside the axis. */
    public final float getTickSpace() {
        return getTickLayout().getOuter();
    }

    public final boolean isOpposite() {
        return opposite;
    }

    public final boolean isReversed() {
        return reversed;
    }

    public final boolean isDate() {
        return date;
    }

    public final boolean isCategory() {
        return category;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isLabelsDeleted() {
        return labelsDeleted;
    }

    public final boolean isBetweenTicks() {
        return betweenTicks;
    }

    public final boolean isWrapEnabled() {
        return wrapEnabled;
    }

    public final boolean isVisible() {
        return visible && !hidden;
    }

    public final boolean isAutoUnit() {
        return autoUnit;
    }

    public final boolean isAutoSkip() {
        return autoSkip;
    }

    public final boolean hasCustomCrossing() {
        return customCrossing;
    }

    /** Labels are drawn unless deleted, hidden or placed nowhere. */
    public final boolean hasLabels() {
        return !labelsDeleted && !hidden && labelPosition != 0;
    }

    public final float getLabelOffset() {
        return labelOffset;
    }

    public final float getTickLength() {
        return tickLength;
    }

    public final int getMajorTickType() {
        return majorTickType;
    }

    public final int getMinorTickType() {
        return minorTickType;
    }

    public final int getLabelPosition() {
        return labelPosition;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final int getLabelSkip() {
        return labelSkip;
    }

    public final int getLabelInterval() {
        return labelInterval;
    }

    public final Gridlines getMajorGridlines() {
        return majorGridlines;
    }

    public final Gridlines getMinorGridlines() {
        return minorGridlines;
    }

    public final LineStyle getLineStyle() {
        return lineStyle;
    }

    public final LineFormat getLineFormat() {
        return lineFormat;
    }

    public final Format getFormat() {
        return format;
    }

    /** The extent of the ticks: outer reaches away from the plot, inner into it (as a negative position). */
    public static final class TickLayout {
        public final float outerLength;
        public final float innerLength;
        public final Settings settings;

        public TickLayout(float outerLength, float innerLength, boolean hidden) {
            this.outerLength = outerLength;
            this.innerLength = innerLength;
            this.settings = new Settings(hidden);
        }

        public float getOuter() {
            return outerLength;
        }

        /** The inner end as a position: negative when the ticks reach into the plot. */
        public float getInner() {
            return -innerLength;
        }

        public float getInnerLength() {
            return innerLength;
        }

        public float getLength() {
            return outerLength + innerLength;
        }

        public static final class Settings {
            public final boolean hidden;

            public Settings(boolean hidden) {
                this.hidden = hidden;
            }
        }
    }

    /** The gridlines drawn across the plot at the axis values. */
    public static final class Gridlines {
        public LineStyle style;

        public Gridlines(LineStyle style) {
            this.style = style;
        }
    }

    /** How the axis line itself is drawn: shown or not, with an arrow at either end (0 none). */
    public static final class LineFormat {
        public boolean visible = true;
        public int startArrow;
        public int endArrow;
    }

    /** The number format of the axis values; type is the kind of value (0 general, 1 number, 2 date, 3 percent). */
    public static final class Format {
        public final int type;

        public Format(int type) {
            this.type = type;
        }
    }
}
