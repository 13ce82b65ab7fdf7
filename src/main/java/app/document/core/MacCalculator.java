package app.document.core;

import app.render.AlgorithmId;
import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HMAC over the digest an encryption description names (SHA1, SHA256, SHA384, SHA512, MD5):
 * the data integrity check of an agile-encrypted package. init takes the key, compute the whole
 * message.
 */
public final class MacCalculator {
    private final Mac mac;

    public MacCalculator(AlgorithmId digest) {
        try {
            // The JDK names HMACs after the digest without its dash: HmacSHA1, HmacSHA512, ...
            mac = Mac.getInstance("Hmac" + digest.name.replace("-", ""));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Unknown HMAC digest " + digest.name, e);
        }
    }

    public void init(byte[] key) {
        try {
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Unusable HMAC key", e);
        }
    }

    /** The HMAC of data under the key given to init. */
    public byte[] compute(byte[] data) {
        return mac.doFinal(data);
    }
}
