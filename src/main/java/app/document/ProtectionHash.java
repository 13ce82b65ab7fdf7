package app.document;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * The password hash a WordprocessingML settings part stores for document and write protection
 * (ECMA-376 Part 4, w:documentProtection / w:writeProtection: the cryptProviderType ...
 * cryptSpinCount, hash and salt attributes). The document keeps the legacy 32-bit password key;
 * its eight upper-case hex digits (UTF-16LE) are hashed with SHA-512 after a random 16-byte salt,
 * and the result is hashed again spinCount times, each time followed by the round number as a
 * little-endian 32-bit integer.
 */
public final class ProtectionHash {
    /** The CryptoAPI algorithm id of SHA-512. */
    public static final int SHA512_SID = 14;
    public static final int SPIN_COUNT = 100000;

    public final byte[] salt;
    public final int spinCount;
    public final byte[] hashValue;

    public ProtectionHash(byte[] salt, int spinCount, byte[] hashValue) {
        this.salt = salt;
        this.spinCount = spinCount;
        this.hashValue = hashValue;
    }

    /** The hash of a legacy password key (4 bytes, little-endian) with a new random salt. */
    public static ProtectionHash compute(byte[] legacyKey) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return compute(legacyKey, salt, SPIN_COUNT);
    }

    public static ProtectionHash compute(byte[] legacyKey, byte[] salt, int spinCount) {
        int key = 0;
        for (int i = Math.min(legacyKey.length, 4) - 1; i >= 0; i--) {
            key = (key << 8) | (legacyKey[i] & 0xFF);
        }
        byte[] text = String.format(Locale.ROOT, "%08X", key).getBytes(StandardCharsets.UTF_16LE);
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        digest.update(salt);
        byte[] hash = digest.digest(text);
        byte[] round = new byte[4];
        for (int i = 0; i < spinCount; i++) {
            round[0] = (byte) i;
            round[1] = (byte) (i >>> 8);
            round[2] = (byte) (i >>> 16);
            round[3] = (byte) (i >>> 24);
            digest.update(hash);
            hash = digest.digest(round);
        }
        return new ProtectionHash(salt, spinCount, hash);
    }

    /**
     * Writes a protection password hash as the attributes of w:documentProtection and
     * w:writeProtection (SHA-512 through the AES provider, spin count, Base64 hash and salt);
     * nothing without a hash.
     */
    public static void writeHash(ProtectionHash hash, app.render.XmlWriter writer) {
        if (hash == null) {
            return;
        }
        writer.writeAttribute("w:cryptProviderType", "rsaAES");
        writer.writeAttribute("w:cryptAlgorithmClass", "hash");
        writer.writeAttribute("w:cryptAlgorithmType", "typeAny");
        writer.writeAttribute("w:cryptAlgorithmSid", Integer.toString(SHA512_SID));
        writer.writeAttribute("w:cryptSpinCount", Integer.toString(hash.spinCount));
        writer.writeAttribute("w:hash", java.util.Base64.getEncoder().encodeToString(hash.hashValue));
        writer.writeAttribute("w:salt", java.util.Base64.getEncoder().encodeToString(hash.salt));
    }
}
