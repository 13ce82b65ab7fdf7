package app.render;

/**
 * Names the digest of a key derivation by the hash algorithm number the package writer uses
 * (1 SHA-1, 3 SHA-256, 5 SHA-512: Codecs.forAlgorithm); the bytes it hashes are not encrypted.
 */
public final class NullEncryptionFilter {
    public final int algorithm;

    public NullEncryptionFilter(int algorithm) {
        this.algorithm = algorithm;
    }

    /** A new digest of the algorithm. */
    public DeflateCodec newDigest() {
        return Codecs.forAlgorithm(algorithm);
    }
}
