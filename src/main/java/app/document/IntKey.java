/*
 * Integer key whose equals and hashCode depend only on value, with toString giving that value as
 * text.
 */
package app.document;

import app.render.MathUtil;
import app.render.NumberFormatter;

public class IntKey extends LengthSpec {
    public int value;

    @Override
    public boolean equals(Object other) {
        // A null argument is never equal, and it is checked before other.getClass() would fail.
        boolean nullCheck = MathUtil.isSameRef((Object) null, other);
        if (nullCheck) {
            return false;
        }

        if (MathUtil.isSameRef(this, other)) {
            return true;
        }

        // Exact class comparison, so a subclass instance with the same value is not equal.
        if (other.getClass() != IntKey.class) {
            return false;
        }
        IntKey otherKey = (IntKey) other;
        if (this.value == (otherKey).value) {
            return true;
        }
        return false;
    }

    public IntKey(int value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return NumberFormatter.intToString(this.value);
    }
}
