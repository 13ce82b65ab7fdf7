package app.document;

import app.render.ByteReader;
import app.render.EmptyBytes;
import app.render.InputSource;
import java.nio.charset.StandardCharsets;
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
        byte[] key = deriveKey(password != null ? password : "", salt, keyBits / 8);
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

    /**
     * The AES key for the password: H0 = SHA-1(salt, password as UTF-16LE), each spin hashes its
     * little-endian index before the last hash, the block number 0 is hashed after it, and the key
     * is the start of SHA-1 of that hash over 64 bytes of 0x36 followed by SHA-1 over 0x5C.
     */
    public static byte[] deriveKey(String password, byte[] salt, int keyLength) {
        byte[] hash = sha1(salt, password.getBytes(StandardCharsets.UTF_16LE));
        byte[] index = new byte[4];
        for (int i = 0; i < SPIN_COUNT; i++) {
            EmptyBytes.putInt(i, index, 0);
            hash = sha1(index, hash);
        }
        EmptyBytes.putInt(0, index, 0);
        hash = sha1(hash, index);
        byte[] first = sha1(padded(hash, (byte) 0x36));
        byte[] second = sha1(padded(hash, (byte) 0x5C));
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return Arrays.copyOf(both, keyLength);
    }

    /** 64 bytes of fill with the hash XORed into their start. */
    private static byte[] padded(byte[] hash, byte fill) {
        byte[] buffer = new byte[64];
        Arrays.fill(buffer, fill);
        for (int i = 0; i < hash.length; i++) {
            buffer[i] ^= hash[i];
        }
        return buffer;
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
