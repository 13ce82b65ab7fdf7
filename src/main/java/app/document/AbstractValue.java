/*
 * Base for typed values: subclasses give a numeric type id and a copy, and equality and hashing
 * begin from that id.
 */
package app.document;

import app.render.MathUtil;

public abstract class AbstractValue {
    public boolean valid;

    public abstract int typeId();

    public abstract AbstractValue copy();

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!MathUtil.sameClass(this, other)) {
            return false;
        }

        // Once the class check passes, matching type ids make two values equal; subclasses with a
        // payload add their own field test.
        return ((AbstractValue)other).typeId() == typeId();
    }

    @Override
    public int hashCode() {
        return typeId();
    }
}
