package app.render;

import java.security.SecureRandom;

/**
 * Random bytes from a cryptographically strong generator, as salts and keys of encrypted
 * packages need them.
 */
public class SecureRandomSource {
    public final SecureRandom random = new SecureRandom();

    public void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }
}
