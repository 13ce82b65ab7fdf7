package app.render;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The EC signature engine (ECDSA) over the curve of its key: set up with a private key
 * (PrivateKeyParams) it signs a digest, with a public key (ECKeyPoint) it checks a signature.
 */
public class AgreementEngine {
    public boolean forSigning;
    public Object key;
    public SecureRandom random = RandomSources.DEFAULT;

    public void init(boolean forSigning, Object key) {
        this.forSigning = forSigning;
        this.key = key;
    }

    /** The signature (r, s) of the digest: r = x(kG) mod n, s = k^-1 (e + d r) mod n for a random k. */
    public BigInteger[] generateSignature(byte[] digest) {
        PrivateKeyParams privateKey = (PrivateKeyParams) key;
        ECDomain domain = privateKey.domain;
        BigInteger n = domain.order;
        BigInteger e = digestValue(digest, n);
        while (true) {
            BigInteger k = new BigInteger(n.bitLength(), random);
            if (k.signum() == 0 || k.compareTo(n) >= 0) {
                continue;
            }
            BigInteger r = domain.generator.multiply(k).normalize().x.toBigInteger().mod(n);
            if (r.signum() == 0) {
                continue;
            }
            BigInteger s = k.modInverse(n).multiply(e.add(privateKey.scalar.multiply(r))).mod(n);
            if (s.signum() != 0) {
                return new BigInteger[] {r, s};
            }
        }
    }

    /** Whether (r, s) signs the digest under the public key: x(u1 G + u2 Q) mod n equals r. */
    public boolean verifySignature(byte[] digest, BigInteger r, BigInteger s) {
        ECKeyPoint publicKey = (ECKeyPoint) key;
        ECDomain domain = publicKey.domain;
        BigInteger n = domain.order;
        if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger w = s.modInverse(n);
        BigInteger u1 = digestValue(digest, n).multiply(w).mod(n);
        BigInteger u2 = r.multiply(w).mod(n);
        ECPoint point = domain.generator.multiply(u1).add(publicKey.point.multiply(u2)).normalize();
        return !point.isInfinity() && point.x.toBigInteger().mod(n).equals(r);
    }

    /** The digest as a number, cut to the bit length of the order. */
    private static BigInteger digestValue(byte[] digest, BigInteger n) {
        BigInteger e = new BigInteger(1, digest);
        int excess = digest.length * 8 - n.bitLength();
        return excess > 0 ? e.shiftRight(excess) : e;
    }
}
