package app.render;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest that is fed bytes and then finished into an output array. The no-argument
 * form is SHA-1.
 */
public final class HashFunction {
    private final MessageDigest digest;

    public HashFunction() {
        this("SHA-1");
    }

    public HashFunction(String algorithm) {
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unknown digest " + algorithm, e);
        }
    }

    public String getAlgorithmName() {
        return digest.getAlgorithm();
    }

    public int getOutputSize() {
        return digest.getDigestLength();
    }

    public void update(byte b) {
        digest.update(b);
    }

    public void update(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    /** Writes the digest at offset, resets for the next message and returns the digest length. */
    public int finish(byte[] out, int offset) {
        byte[] result = digest.digest();
        System.arraycopy(result, 0, out, offset, result.length);
        return result.length;
    }

    public void reset() {
        digest.reset();
    }
}
