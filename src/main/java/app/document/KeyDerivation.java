package app.document;

import app.render.DeflateCodec;
import app.render.EmptyBytes;
import app.render.EncryptionKey;
import app.render.GraphicsUtils;
import app.render.NullEncryptionFilter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The standard encryption key of a password ([MS-OFFCRYPTO] 2.3.4.7), as the package writer
 * makes it and BinaryDecryptor reads it back: H0 = H(salt, password as UTF-16LE), 50000 spins
 * that each hash the little-endian spin number before the last hash, then the block number 0
 * after it; the key is the start of H over 64 bytes of 0x36 XOR that hash, followed by H over
 * 0x5C. A null password counts as empty.
 */
public final class KeyDerivation {
    private KeyDerivation() {
    }

    public static byte[] deriveKey(int keyBits, NullEncryptionFilter hash, String password, byte[] salt) {
        DeflateCodec digest = hash.newDigest();
        byte[] passwordBytes = (password != null ? password : "").getBytes(StandardCharsets.UTF_16LE);
        byte[] current = GraphicsUtils.processAllBytes(digest, concat(salt, passwordBytes));
        byte[] index = new byte[4];
        for (int i = 0; i < BinaryDecryptor.SPIN_COUNT; i++) {
            EmptyBytes.putInt(i, index, 0);
            current = GraphicsUtils.processAllBytes(digest, concat(index, current));
        }
        EmptyBytes.putInt(0, index, 0);
        current = GraphicsUtils.processAllBytes(digest, concat(current, index));
        byte[] first = GraphicsUtils.processAllBytes(digest, padded(current, (byte) 0x36));
        byte[] second = GraphicsUtils.processAllBytes(digest, padded(current, (byte) 0x5C));
        return Arrays.copyOf(concat(first, second), keyBits / 8);
    }

    /** The first length bytes of data encrypted with the key (length a whole number of blocks). */
    public static byte[] transform(EncryptionKey key, byte[] data, int length) {
        return key.encrypt(data, length);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] joined = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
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
}
