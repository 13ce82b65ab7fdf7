package app.render;

import java.math.BigInteger;

/**
 * Parameters of a group for key generation: its modulus and generator.
 */
public final class GroupParameters {
    public final BigInteger modulus;
    public final BigInteger generator;

    public GroupParameters(BigInteger modulus, BigInteger generator) {
        this.modulus = modulus;
        this.generator = generator;
    }
}
