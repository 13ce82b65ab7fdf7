package app.render;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DSA;

/**
 * Checks a DSA or ECDSA signature (r, s) over a digest with a public key, handing on to Bouncy
 * Castle's signer (DSASigner, ECDSASigner) set up for verification.
 */
public final class DsaVerifier {
    private final DSA signer;

    public DsaVerifier(DSA signer, CipherParameters publicKey) {
        this.signer = signer;
        signer.init(false, publicKey);
    }

    public boolean verifySignature(byte[] digest, BigInteger r, BigInteger s) {
        return signer.verifySignature(digest, r, s);
    }
}
