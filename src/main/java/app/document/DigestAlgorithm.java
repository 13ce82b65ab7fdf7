/*
 * Keeps a static two-way registry between digest names and numeric ids, filled once in the static
 * initializer, and derives a key by iterated hashing of a password. Instances carry buffer,
 * counter and state fields, where a null state means empty, and copy() duplicates them through
 * Object.clone.
 */
package app.document;

import app.render.Codecs;
import app.render.DeflateCodec;
import app.render.EmptyBytes;
import app.render.GraphicsUtils;
import app.render.NamedValueMap;
import app.render.Taggable;

public final class DigestAlgorithm implements Cloneable {
    public static NamedValueMap digestRegistry = new NamedValueMap(true);
    public static byte[] fixedBlock = {-124, -118, -114, -105, -33, 100, 34, -65, -2, 55, 72, 114, -94, -15, 42, -19};
    public byte[] buffer;
    public int bufferLength;
    public int counter;
    public byte[] state;

    public static int getDigestId(String digestName) {
        return digestRegistry.lookup(digestName, 15);
    }

    /** Hashes the password, then rehashes it with an appended iteration counter. */
    public static byte[] derive(int digestId, byte[] password, int iterations) {
        // Only the id registered for SHA-512 selects codec 5; every other id uses codec 1.
        int digest = getDigestId("SHA-512");
        Taggable digester = Codecs.forAlgorithm(digestId == digest ? 5 : 1);
        int digestLength = ((DeflateCodec) digester).getOutputSize();
        // The first round hashes the raw password; with iterations 0 this single hash is the
        // result.
        byte[] currentHash = GraphicsUtils.processBytes(digester, password, password.length);
        // The buffer holds the previous hash followed by a 4-byte counter at offset digestLength.
        // For a 64-byte SHA-512 digest that is 68 bytes, with the counter in bytes 64 to 67.
        byte[] buffer2 = new byte[digestLength + 4];
        for (int i = 0; i < iterations; i++) {
            // Each round overwrites the front with the latest hash and hashes it together with the
            // round number, so the rounds differ even for equal hashes.
            System.arraycopy(currentHash, 0, buffer2, 0, currentHash.length);
            EmptyBytes.writeInt(i, buffer2, digestLength);
            currentHash = GraphicsUtils.processBytes(digester, buffer2, buffer2.length);
        }
        return currentHash;
    }

    static {
        // Every digest is entered in both byName and byValue, so a name and its id resolve to each
        // other.
        digestRegistry.byName.put("MD2", 1, true);
        digestRegistry.byValue.put(1, "MD2", true);
        digestRegistry.byName.put("MD4", 2, true);
        digestRegistry.byValue.put(2, "MD4", true);
        digestRegistry.byName.put("MD5", 3, true);
        digestRegistry.byValue.put(3, "MD5", true);
        digestRegistry.byName.put("RIPEMD-128", 6, true);
        digestRegistry.byValue.put(6, "RIPEMD-128", true);
        digestRegistry.byName.put("RIPEMD-160", 7, true);
        digestRegistry.byValue.put(7, "RIPEMD-160", true);
        digestRegistry.byName.put("SHA-1", 4, true);
        digestRegistry.byValue.put(4, "SHA-1", true);
        digestRegistry.byName.put("SHA-256", 12, true);
        digestRegistry.byValue.put(12, "SHA-256", true);
        digestRegistry.byName.put("SHA-384", 13, true);
        digestRegistry.byValue.put(13, "SHA-384", true);
        digestRegistry.byName.put("SHA-512", 14, true);
        digestRegistry.byValue.put(14, "SHA-512", true);
        digestRegistry.byName.put("WHIRLPOOL", 15, true);
        digestRegistry.byValue.put(15, "WHIRLPOOL", true);
    }

    public final boolean isEmpty() {
        return this.state == null;
    }

    public final DigestAlgorithm copy() {
        try {
            // Object.clone is shallow, so the copy shares the buffer and state arrays with the
            // original. Since the class is Cloneable, the catch should not run, and it rethrows
            // unchecked.
            return (DigestAlgorithm) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
