/*
 * Abstract numeric entry with start and end positions, ordered by value, with shallow cloning and
 * a fallback for indexed access out of range.
 */
package office.core.model;

import app.render.MathUtil;

public abstract class ValueEntry implements Cloneable, Comparable {
    public abstract double value();

    public abstract String label();

    public abstract float floatValue();

    public Object copyValue() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isDefined() { return true; }

    public abstract boolean isValid();

    public ValueEntry getAt(int indx) {
        // With the default size of 1, any index other than 0 gets a new fixed entry built from
        // start and the current value instead of this.
        if (indx < 0 || indx >= size()) {
            return new FixedValueEntry(start, value());
        } else {
            return this;
        }
    }

    public int size() { return 1; }

    @Override
    public int compareTo(Object o) {
        ValueEntry other = (ValueEntry)o;
        // A null other counts as -Double.MAX_VALUE. Equal values are ordered by start in reverse,
        // so with starts 2 and 5 the entry starting at 5 sorts first.
        int result = MathUtil.compare(value(), other == null ? -Double.MAX_VALUE : other.value());
        if (result == 0)
            result = MathUtil.compareInts(other.start, start);
        return result;
    }

    public ValueEntry duplicate() {
        return (ValueEntry)copyValue();
    }

    public int start, end;

    public ValueEntry(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static boolean isNullOrNaN(ValueEntry nf) {
        return (nf == null || Double.isNaN(nf.value()));
    }

}
