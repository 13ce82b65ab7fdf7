package app.render;

import java.security.SecureRandom;

/**
 * Random bytes from a cryptographically strong generator, as salts and keys of encrypted
 * packages need them.
 */
public class SecureRandomSource extends RandomSource {
    public final SecureRandom random;

    public SecureRandomSource() {
        this(new SecureRandom());
    }

    public SecureRandomSource(SecureRandom random) {
        if (random == null) {
            throw new IllegalArgumentException("random");
        }
        this.random = random;
    }

    public void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }
}
