package app.render;

import java.math.BigInteger;

/**
 * A Diffie-Hellman group: generator g (also named base), prime modulus p and the order q of
 * the subgroup g generates.
 */
public final class DhGroupParams {
    public final BigInteger generator;
    public final BigInteger base;
    public final BigInteger modulus;
    public final BigInteger order;

    /** The prime modulus p comes first, then the generator g, as DhGroups.createDhParams passes them. */
    public DhGroupParams(BigInteger modulus, BigInteger generator, BigInteger order) {
        if (generator == null || modulus == null) {
            throw new IllegalArgumentException("generator and modulus are required");
        }
        this.generator = generator;
        this.base = generator;
        this.modulus = modulus;
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DhGroupParams)) {
            return false;
        }
        DhGroupParams p = (DhGroupParams) o;
        return generator.equals(p.generator) && modulus.equals(p.modulus)
            && (order == null ? p.order == null : order.equals(p.order));
    }

    @Override
    public int hashCode() {
        return generator.hashCode() * 31 + modulus.hashCode();
    }
}
