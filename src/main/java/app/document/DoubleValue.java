/*
 * A double-valued AbstractValue with type id 3 that is copied by Object.clone and compared by
 * class and type id, then by MathUtils.isEqual on the value.
 */
package app.document;

import app.render.MathUtils;
import app.render.NumberToString;

public final class DoubleValue extends AbstractValue implements Cloneable {
    public double value;

    @Override
    public final int typeId() {
        return 3;
    }

    @Override
    public final AbstractValue copy() {
        try {
            return (DoubleValue)clone();
        } catch (CloneNotSupportedException e) {
            // Cannot normally happen, because the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // && short-circuits, so the cast runs only after super.equals has returned true.
        return (super.equals(other)) && (MathUtils.isEqual(((DoubleValue)other).value, value));
    }

    @Override
    public final int hashCode() {
        return typeId() ^ NumberToString.hashOf(value);
    }
}
