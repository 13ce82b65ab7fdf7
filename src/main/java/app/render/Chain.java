package app.render;

import java.math.BigInteger;

/**
 * An element of a binary field, the coordinate type of the binary curve points (F2mPoint).
 * Values are immutable: every operation returns a new element.
 */
public abstract class Chain {
    public abstract Chain add(Chain b);

    public abstract Chain multiply(Chain b);

    public abstract Chain square();

    public abstract Chain invert();

    public abstract boolean isZero();

    public abstract boolean isOne();

    /** The element one of the same field. */
    public abstract Chain one();

    public abstract BigInteger toBigInteger();

    public Chain divide(Chain b) {
        return multiply(b.invert());
    }

    /** this * b + x * y */
    public Chain mulAdd3(Chain b, Chain x, Chain y) {
        return multiply(b).add(x.multiply(y));
    }

    /** this squared + x * y */
    public Chain mulAdd2(Chain x, Chain y) {
        return square().add(x.multiply(y));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chain && toBigInteger().equals(((Chain) o).toBigInteger());
    }

    @Override
    public int hashCode() {
        return toBigInteger().hashCode();
    }
}
