package app.render;

/**
 * A finite-field Diffie-Hellman key pair.
 */
public final class DhKeyPair extends Holder {
    public DhKeyPair(DhPublicKey publicKey, DhPrivateKey privateKey) {
        super(publicKey, privateKey);
    }
}
