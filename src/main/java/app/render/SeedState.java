package app.render;

/**
 * EC cofactor unified agreement (ECC CDH unified model): the ephemeral shared value followed by
 * the static one, each the cofactor Diffie-Hellman x coordinate in the field's byte length.
 */
public class SeedState {
    public PrivateKeyParams staticKey;
    public PrivateKeyParams ephemeralKey;

    public void init(PrivateKeyParams staticKey, PrivateKeyParams ephemeralKey) {
        this.staticKey = staticKey;
        this.ephemeralKey = ephemeralKey;
    }

    public byte[] calculateAgreement(ECKeyPoint peerStatic, ECKeyPoint peerEphemeral) {
        int length = (staticKey.domain.curve.getFieldSize() + 7) / 8;
        byte[] ze = EcAgreement.toBytes(EcAgreement.sharedX(peerEphemeral.point, EcAgreement.cofactorScalar(ephemeralKey)), length);
        byte[] zs = EcAgreement.toBytes(EcAgreement.sharedX(peerStatic.point, EcAgreement.cofactorScalar(staticKey)), length);
        return ByteArrays.concatAll(ze, zs);
    }
}
