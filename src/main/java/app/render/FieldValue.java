package app.render;

import java.math.BigInteger;

/**
 * An element of the field a curve is defined over. Values are immutable: every operation returns
 * a new element.
 */
public abstract class FieldValue {
    public abstract FieldValue add(FieldValue b);

    public abstract FieldValue addOne();

    public abstract FieldValue multiply(FieldValue b);

    public abstract FieldValue square();

    public abstract FieldValue invert();

    public abstract boolean isZero();

    public abstract boolean isOne();

    public abstract BigInteger toBigInteger();

    public abstract int getFieldSize();

    public FieldValue divide(FieldValue b) {
        return multiply(b.invert());
    }

    /** this * b + x * y */
    public FieldValue multiplyPlusProduct(FieldValue b, FieldValue x, FieldValue y) {
        return multiply(b).add(x.multiply(y));
    }

    /** this squared + x * y */
    public FieldValue squarePlusProduct(FieldValue x, FieldValue y) {
        return square().add(x.multiply(y));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldValue && toBigInteger().equals(((FieldValue) o).toBigInteger());
    }

    @Override
    public int hashCode() {
        return toBigInteger().hashCode();
    }
}
