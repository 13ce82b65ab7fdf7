package app.render;

import java.security.SecureRandom;

/**
 * A key together with the random source an operation with it draws from.
 */
public final class KeyWithRandom {
    public final Object key;
    public final SecureRandom random;

    public KeyWithRandom(Object key, SecureRandom random) {
        this.key = key;
        this.random = random;
    }
}
