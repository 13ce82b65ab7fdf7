package app.render;

import java.math.BigInteger;

/**
 * The domain of an EC key, copied from its parameters. Two domains are equal when curve,
 * generator, order and cofactor are.
 */
public class ECDomain {
    public final Curve curve;
    public final ECPoint generator;
    public final BigInteger order;
    public final BigInteger cofactor;

    public ECDomain(DomainParams params) {
        this.curve = params.curve;
        this.generator = params.generator;
        this.order = params.order;
        this.cofactor = params.cofactor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ECDomain)) {
            return false;
        }
        ECDomain d = (ECDomain) o;
        return curve.equals(d.curve) && generator.equals(d.generator) && order.equals(d.order)
            && cofactor.equals(d.cofactor);
    }

    @Override
    public int hashCode() {
        return (curve.hashCode() * 31 + order.hashCode()) * 31 + cofactor.hashCode();
    }
}
