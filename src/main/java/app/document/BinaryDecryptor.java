package app.document;

import app.render.ByteReader;
import app.render.EmptyBytes;
import app.render.InputSource;
import app.render.NullEncryptionFilter;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a package under the standard encryption of EncryptionInfo versions 3.2 and 4.2: a
 * binary header and verifier, a key hashed from the password with SHA-1 (50000 spins, block 0),
 * and the package in AES blocks without chaining. DocumentDecryptor reads the agile version 4.4.
 */
public final class BinaryDecryptor implements Decryptor {
    /** The number of times the salted password hash is hashed again. */
    public static final int SPIN_COUNT = 50000;

    @Override
    public final void decrypt(InputSource infoStream, InputSource cryptStream, InputSource stream, String password) throws CorruptedDocumentException, ParseException2 {
        // Version (4 bytes) and flags come first; the header size gives where the verifier starts.
        infoStream.seek(8L);
        ByteReader info = new ByteReader(infoStream);
        int headerSize = info.readInt();
        info.readInt();
        info.readInt();
        int algorithm = info.readInt();
        info.readInt();
        int keyBits = info.readInt();
        // AES-128, AES-192 and AES-256 are the only ciphers standard encryption names for packages.
        if (algorithm != 0x660E && algorithm != 0x660F && algorithm != 0x6610) {
            throw new IllegalStateException("Unsupported cipher algorithm.");
        }
        info.skip(headerSize - 20);
        int saltSize = info.readInt();
        byte[] salt = info.readBytes(saltSize);
        byte[] encryptedVerifier = info.readBytes(16);
        int verifierHashSize = info.readInt();
        byte[] encryptedVerifierHash = info.readBytes(32);
        byte[] key = KeyDerivation.deriveKey(keyBits, new NullEncryptionFilter(1), password, salt);
        // The verifier's hash must equal the decrypted verifier hash, else the password is wrong.
        byte[] verifierHash = sha1(aes(key, encryptedVerifier));
        byte[] expected = Arrays.copyOf(aes(key, encryptedVerifierHash), verifierHashSize);
        if (!EmptyBytes.bytesEqual(verifierHash, expected)) {
            throw new ParseException2("The document password is incorrect.");
        }
        // The first 8 bytes hold the plaintext size; the blocks after them are cut back to it.
        cryptStream.seek(0L);
        ByteReader crypt = new ByteReader(cryptStream);
        long streamSize = crypt.readLong();
        byte[] data = crypt.readToEnd();
        // Only whole blocks are decrypted; a stream padded past its last block keeps the padding out.
        int blocks = data.length - data.length % 16;
        if (blocks < streamSize) {
            throw new CorruptedDocumentException("The document integrity is failed.");
        }
        stream.seek(0L);
        stream.write(aes(key, Arrays.copyOf(data, blocks)), 0, (int) streamSize);
        stream.seek(0L);
    }

    private static byte[] sha1(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts whole AES blocks, each on its own. */
    private static byte[] aes(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
