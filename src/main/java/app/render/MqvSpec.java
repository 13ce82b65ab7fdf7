package app.render;

import java.math.BigInteger;

/**
 * Finite-field MQV (two ephemeral keys): with w half the bit length of the order q and
 * avf(t) = 2^w + (t mod 2^w), the local value S = (x_static + avf(y_ephemeral) x_ephemeral) mod q
 * and the shared value (t_peer * y_peer^avf(t_peer))^S mod p, t the peer's ephemeral and y its
 * static public value.
 */
public final class MqvSpec {
    public DhPrivateKey staticKey;
    public DhPrivateKey ephemeralKey;
    public DhPublicKey ephemeralPublic;

    public void init(DhPrivateKey staticKey, DhPrivateKey ephemeralKey, DhPublicKey ephemeralPublic) {
        this.staticKey = staticKey;
        this.ephemeralKey = ephemeralKey;
        this.ephemeralPublic = ephemeralPublic;
    }

    public BigInteger calculateAgreement(DhPublicKey peerStatic, DhPublicKey peerEphemeral) {
        DhGroupParams group = staticKey.domain;
        BigInteger q = group.order;
        BigInteger p = group.modulus;
        int w = (q.bitLength() + 1) / 2;
        BigInteger local = staticKey.exponent.add(associate(ephemeralPublic.value, w).multiply(ephemeralKey.exponent)).mod(q);
        BigInteger peer = peerEphemeral.value.multiply(peerStatic.value.modPow(associate(peerEphemeral.value, w), p)).mod(p);
        return peer.modPow(local, p);
    }

    private static BigInteger associate(BigInteger value, int w) {
        BigInteger power = BigInteger.ONE.shiftLeft(w);
        return power.add(value.mod(power));
    }
}
