package app.render;

/**
 * Finite-field unified agreement (SP 800-56A dhHybrid1): the ephemeral shared value followed by
 * the static one, each a Diffie-Hellman value in the byte length of p.
 */
public final class DhuSpec {
    public DhPrivateKey staticKey;
    public DhPrivateKey ephemeralKey;

    public void init(DhPrivateKey staticKey, DhPrivateKey ephemeralKey) {
        this.staticKey = staticKey;
        this.ephemeralKey = ephemeralKey;
    }

    public byte[] calculateAgreement(DhPublicKey peerStatic, DhPublicKey peerEphemeral) {
        DhGroupParams group = staticKey.domain;
        int length = (group.modulus.bitLength() + 7) / 8;
        byte[] ze = EcAgreement.toBytes(peerEphemeral.value.modPow(ephemeralKey.exponent, group.modulus), length);
        byte[] zs = EcAgreement.toBytes(peerStatic.value.modPow(staticKey.exponent, group.modulus), length);
        return ByteArrays.concatAll(ze, zs);
    }
}
