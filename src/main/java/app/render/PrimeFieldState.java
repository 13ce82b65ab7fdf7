package app.render;

import java.math.BigInteger;

/**
 * EC cofactor Diffie-Hellman (ECC CDH): as ECDH, with the private scalar multiplied by the
 * domain's cofactor (mod the order) first.
 */
public class PrimeFieldState {
    public PrivateKeyParams key;

    public void init(PrivateKeyParams key) {
        this.key = key;
    }

    public BigInteger calculateAgreement(ECKeyPoint peer) {
        return EcAgreement.sharedX(peer.point, EcAgreement.cofactorScalar(key));
    }
}
