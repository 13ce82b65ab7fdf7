package app.document;

/**
 * The cipher of an encrypted ODF part (manifest:algorithm): its name (a URI) and the
 * initialisation vector it started from.
 */
public final class EncryptionAlgorithm {
    public String name;
    public byte[] initVector;
}
