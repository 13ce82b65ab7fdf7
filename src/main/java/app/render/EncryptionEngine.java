package app.render;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The RC4 stream cipher a PDF's standard security handler encrypts strings with. Encrypting and
 * decrypting are the same operation: the data is XORed with the key stream (Bouncy Castle's RC4).
 */
public class EncryptionEngine {
    public byte[] process(byte[] key, byte[] data) {
        RC4Engine engine = new RC4Engine();
        engine.init(true, new KeyParameter(key));
        byte[] out = new byte[data.length];
        engine.processBytes(data, 0, data.length, out, 0);
        return out;
    }
}
