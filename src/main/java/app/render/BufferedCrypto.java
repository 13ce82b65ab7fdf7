/*
 * Declares the contract for a signing or verifying engine that is initialised once, fed bytes, and
 * then checks a signature.
 */
package app.render;

public interface BufferedCrypto {
    void init(boolean forSigning, KeyParameters parameters);
    void writeByte(byte b);
    boolean verify(byte[] signature) throws VerificationException;
    void update(byte[] bytes, int offset, int length);
}
