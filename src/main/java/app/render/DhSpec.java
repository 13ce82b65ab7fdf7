package app.render;

import java.math.BigInteger;

/** Finite-field Diffie-Hellman: the shared value is the peer's public value to the private exponent, mod p. */
public final class DhSpec {
    public DhPrivateKey key;

    public void init(DhPrivateKey key) {
        this.key = key;
    }

    public BigInteger calculateAgreement(DhPublicKey peer) {
        return peer.value.modPow(key.exponent, key.domain.modulus);
    }
}
