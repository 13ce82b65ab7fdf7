package app.document;

import app.render.MathUtil;

/**
 * The two constraints that fix one axis of an element, out of its start, end, centre and size, and
 * the layout axes they are read from. The tag of each constraint (its count) tells its role:
 * 19 and 32 are starts, 24 and 2 ends, 9 and 11 centres, 61 and 16 sizes (horizontal, vertical).
 * The two others are worked out from the two held.
 */
public final class ConstraintPair {
    public Measure2 first = new Measure2();
    public Measure2 second = new Measure2();
    public LayoutAxis firstAxis;
    public LayoutAxis secondAxis;

    public static final int START = 0;
    public static final int END = 1;
    public static final int CENTER = 2;
    public static final int SIZE = 3;

    /** The role of a constraint tag; -1 for a tag of neither axis. */
    public static int roleOf(int tag) {
        switch (tag) {
            case 19:
            case 32:
                return START;
            case 24:
            case 2:
                return END;
            case 9:
            case 11:
                return CENTER;
            case 61:
            case 16:
                return SIZE;
            default:
                return -1;
        }
    }

    /** The held constraint with the given tag, or null. */
    public final Measure2 find(int tag) {
        if (this.first.count == tag) {
            return this.first;
        }
        if (this.second.count == tag) {
            return this.second;
        }
        return null;
    }

    /** The held constraint with the given role, or null. */
    public final Measure2 findRole(int role) {
        if (roleOf(this.first.count) == role) {
            return this.first;
        }
        if (roleOf(this.second.count) == role) {
            return this.second;
        }
        return null;
    }

    public final float getStartValue() {
        Measure2 start = this.findRole(START);
        if (start != null) {
            return start.limit;
        }
        Measure2 end = this.findRole(END);
        Measure2 center = this.findRole(CENTER);
        Measure2 size = this.findRole(SIZE);
        if (end != null && size != null) {
            return end.limit - size.limit;
        }
        if (end != null && center != null) {
            return 2 * center.limit - end.limit;
        }
        if (center != null && size != null) {
            return center.limit - size.limit / 2;
        }
        return Float.NaN;
    }

    public final float getEndValue() {
        Measure2 end = this.findRole(END);
        if (end != null) {
            return end.limit;
        }
        Measure2 start = this.findRole(START);
        Measure2 center = this.findRole(CENTER);
        Measure2 size = this.findRole(SIZE);
        if (start != null && size != null) {
            return start.limit + size.limit;
        }
        if (start != null && center != null) {
            return 2 * center.limit - start.limit;
        }
        if (center != null && size != null) {
            return center.limit + size.limit / 2;
        }
        return Float.NaN;
    }

    public final float getCenterValue() {
        Measure2 center = this.findRole(CENTER);
        if (center != null) {
            return center.limit;
        }
        Measure2 start = this.findRole(START);
        Measure2 end = this.findRole(END);
        Measure2 size = this.findRole(SIZE);
        if (start != null && end != null) {
            return (start.limit + end.limit) / 2;
        }
        if (start != null && size != null) {
            return start.limit + size.limit / 2;
        }
        if (end != null && size != null) {
            return end.limit - size.limit / 2;
        }
        return Float.NaN;
    }

    public final float getSizeValue() {
        Measure2 size = this.findRole(SIZE);
        if (size != null) {
            return size.limit;
        }
        Measure2 start = this.findRole(START);
        Measure2 end = this.findRole(END);
        Measure2 center = this.findRole(CENTER);
        if (start != null && end != null) {
            return end.limit - start.limit;
        }
        if (start != null && center != null) {
            return 2 * (center.limit - start.limit);
        }
        if (end != null && center != null) {
            return 2 * (end.limit - center.limit);
        }
        return Float.NaN;
    }

    /** The axis's extent: its size, held or worked out. */
    public final float getExtent() {
        return this.getSizeValue();
    }

    /** The axis's start and extent, packed as a float pair (start first). */
    public final long resolve() {
        return MathUtil.packPoint(this.getStartValue(), this.getSizeValue());
    }
}
