package app.render;

/**
 * The local keys of an MQV agreement: the static and the ephemeral private key, and the
 * ephemeral public point, computed from the ephemeral key.
 */
public class MqvKeyPair {
    public final PrivateKeyParams staticKey;
    public final PrivateKeyParams ephemeralKey;
    public final ECKeyPoint ephemeralPublic;

    public MqvKeyPair(PrivateKeyParams staticKey, PrivateKeyParams ephemeralKey) {
        this.staticKey = staticKey;
        this.ephemeralKey = ephemeralKey;
        ECDomain domain = ephemeralKey.domain;
        this.ephemeralPublic = new ECKeyPoint(domain.generator.multiply(ephemeralKey.scalar).normalize(), domain);
    }
}
