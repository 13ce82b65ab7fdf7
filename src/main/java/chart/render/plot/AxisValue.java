package chart.render.plot;

/**
 * A value on an axis: its number, the label shown for it and, for multi-level category axes, the
 * labels of the levels above it. type 0 marks a value that only starts the axis (the first
 * category slot), 1 a plain value and 2 a date.
 */
public class AxisValue {
    public static final int TYPE_START = 0;
    public static final int TYPE_VALUE = 1;
    public static final int TYPE_DATE = 2;

    public final double value;
    public final String text;
    public int type = TYPE_VALUE;
    /** The position of the value among its axis's values. */
    public int index;
    public boolean visible = true;
    /** The labels of the levels above this one, nearest first. */
    public AxisValue[] levels = new AxisValue[0];

    public AxisValue(double value, String text) {
        this.value = value;
        this.text = text;
    }

    public final double getValue() {
        return value;
    }

    public final String getText() {
        return text;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isDateValue() {
        return type == TYPE_DATE;
    }

    /** This value and the levels above it. */
    public final int getLevelCount() {
        return levels.length + 1;
    }

    /** Level 0 is this value; higher levels are the group labels above it (blank past the last). */
    public final AxisValue getLevel(int level) {
        if (level == 0) {
            return this;
        }
        return level <= levels.length ? levels[level - 1] : new AxisValue(value, "");
    }
}
