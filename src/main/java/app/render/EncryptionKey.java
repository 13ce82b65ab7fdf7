package app.render;

import javax.crypto.Cipher;

/**
 * The key the package writer encrypts with: the key handle and the size the writer gives along
 * with it (keyBytes). encryptTo encrypts a whole stream, transform (KeyDerivation) a buffer.
 */
public final class EncryptionKey {
    public final KeyHandle<CipherSuites.CipherSuite> handle;
    public final int keyBytes;

    public EncryptionKey(KeyHandle<CipherSuites.CipherSuite> handle, int keyBytes) {
        this.handle = handle;
        this.keyBytes = keyBytes;
    }

    /** Encrypts the first length bytes of data, a whole number of blocks. */
    public byte[] encrypt(byte[] data, int length) {
        try {
            return handle.newEncryptor().doFinal(data, 0, length);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("The cipher failed: " + e.getMessage(), e);
        }
    }

    /**
     * Encrypts what is left of source from its position, in blocks, and writes it to target at
     * target's position; source's length must be a whole number of blocks.
     */
    public void encryptTo(ByteSink source, ByteSink target) {
        Cipher cipher = handle.newEncryptor();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) > 0) {
            byte[] out = cipher.update(buffer, 0, n);
            if (out != null) {
                target.write(out, 0, out.length);
            }
        }
        try {
            byte[] last = cipher.doFinal();
            target.write(last, 0, last.length);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("The package length is not a whole number of blocks.", e);
        }
    }
}
