package app.document;

/**
 * A preferred width as Word stores it for tables, cells and paddings: a unit type and a value.
 * Types: 0 none, 1 auto, 2 percent (in fiftieths of a percent), 3 fixed (in twips).
 */
public final class BorderStyle2 {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_AUTO = 1;
    public static final int TYPE_PERCENT = 2;
    public static final int TYPE_FIXED = 3;

    public static final BorderStyle2 NONE = new BorderStyle2(TYPE_NONE, 0);
    public static final BorderStyle2 DEFAULT = new BorderStyle2(TYPE_AUTO, 0);

    public final int type;
    public final int value;

    public BorderStyle2(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public BorderStyle2(int type, short value) {
        this(type, (int) value);
    }

    /** A fixed width in twips. */
    public static BorderStyle2 fixed(int twips) {
        return new BorderStyle2(TYPE_FIXED, twips);
    }

    public static BorderStyle2 fromWidth(int twips) {
        return fixed(twips);
    }

    public static BorderStyle2 fromValue(int twips) {
        return fixed(twips);
    }

    /** The width stored as a plain twips value; null gives none. */
    public static BorderStyle2 fromCode(Integer twips) {
        return twips == null ? NONE : fixed(twips);
    }

    /** A fixed width from points. */
    public static BorderStyle2 fromPoints(double points) {
        return fixed(toAbsolute(points));
    }

    /** Points to twips. */
    public static int toAbsolute(double points) {
        return (int) Math.round(points * 20.0);
    }

    /** A percent to fiftieths of a percent. */
    public static int toRelative(double percent) {
        return (int) Math.round(percent * 50.0);
    }

    public static BorderStyle2 ofAbsolute(int twips) {
        return fixed(twips);
    }

    public static BorderStyle2 ofRelative(int fiftieths) {
        return new BorderStyle2(TYPE_PERCENT, fiftieths);
    }

    public boolean isNone() {
        return type == TYPE_NONE;
    }

    public boolean isAuto() {
        return type == TYPE_AUTO;
    }

    public boolean isPercent() {
        return type == TYPE_PERCENT;
    }

    public boolean isRelative() {
        return isPercent();
    }

    public boolean isFixed() {
        return type == TYPE_FIXED;
    }

    public boolean isPoints() {
        return isFixed();
    }

    /** Whether a width was given at all. */
    public boolean isSpecified() {
        return type != TYPE_NONE;
    }

    public boolean isDefined() {
        return isSpecified();
    }

    public boolean isSet() {
        return isSpecified();
    }

    public boolean isVisible() {
        return isSpecified();
    }

    /** Whether the width is a percent or a fixed value rather than none or auto. */
    public boolean hasValue() {
        return type == TYPE_PERCENT || type == TYPE_FIXED;
    }

    /** The percent a percent width stands for. */
    public double getPercent() {
        return value / 50.0;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BorderStyle2 && ((BorderStyle2) other).type == type && ((BorderStyle2) other).value == value;
    }

    @Override
    public int hashCode() {
        return type * 31 + value;
    }
}
