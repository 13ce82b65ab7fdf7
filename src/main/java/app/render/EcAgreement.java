package app.render;

import java.math.BigInteger;

/** The steps the EC agreements share: the shared point's x coordinate, the cofactor scalar, fixed-length bytes. */
final class EcAgreement {
    private EcAgreement() {
    }

    /** The x coordinate of scalar times the point; infinity is no valid shared value. */
    static BigInteger sharedX(ECPoint point, BigInteger scalar) {
        ECPoint shared = point.multiply(scalar).normalize();
        if (shared.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid agreement value");
        }
        return shared.x.toBigInteger();
    }

    static BigInteger cofactorScalar(PrivateKeyParams key) {
        return key.domain.cofactor.multiply(key.scalar).mod(key.domain.order);
    }

    /** The value as length unsigned big-endian bytes. */
    static byte[] toBytes(BigInteger value, int length) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[length];
        int copy = Math.min(bytes.length, length);
        System.arraycopy(bytes, bytes.length - copy, out, length - copy, copy);
        return out;
    }
}
