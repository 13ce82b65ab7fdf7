package app.document;

/**
 * The encryption parameters an ODF package keeps for an encrypted part (manifest:encryption-data):
 * the checksum and its type, the cipher, how the key was derived and how the start key was made.
 */
public final class EncryptionData {
    public String checksumType;
    public byte[] checksum;
    public EncryptionAlgorithm algorithm;
    public KeyDerivationParams keyDerivation;
    public StartKeyGeneration startKeyGeneration;
}
