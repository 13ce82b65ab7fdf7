package app.document;

/**
 * The start key generation of an encrypted ODF package entry (manifest:start-key-generation):
 * the digest that turns the password into the start key, and the key's size in bytes. A new
 * one names SHA-256 with its 32-byte digest, as ODF 1.2 writes it.
 */
public final class StartKeyGeneration {
    public String name = "http://www.w3.org/2000/09/xmldsig#sha256";
    public int keySize = 32;
}
