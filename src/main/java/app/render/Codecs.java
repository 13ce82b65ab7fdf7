package app.render;

/** Names of the digests and codecs the document readers and writers ask for. */
public final class Codecs {
    private Codecs() {
    }

    /**
     * The id of the digest an encryption description names by its hash algorithm (SHA1, SHA256,
     * SHA384, SHA512, MD5, ...): the name itself, which java.security knows in that form.
     */
    public static AlgorithmId algorithmId(String hashAlgorithm) {
        return new AlgorithmId(hashAlgorithm);
    }
}
