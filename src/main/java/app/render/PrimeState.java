package app.render;

import java.math.BigInteger;

/** EC Diffie-Hellman (ECDH): the shared value is the x coordinate of the private scalar times the peer's point. */
public class PrimeState {
    public PrivateKeyParams key;

    public void init(PrivateKeyParams key) {
        this.key = key;
    }

    public BigInteger calculateAgreement(ECKeyPoint peer) {
        return EcAgreement.sharedX(peer.point, key.scalar);
    }
}
