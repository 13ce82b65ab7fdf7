package app.render;

import java.security.SecureRandom;

/** Random bytes from the platform's secure generator. */
public final class SecureRandomSource extends RandomSource {
    public final SecureRandom random;

    public SecureRandomSource(SecureRandom random) {
        if (random == null) {
            throw new IllegalArgumentException("random");
        }
        this.random = random;
    }
}
