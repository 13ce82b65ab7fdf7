package app.render;

import java.security.SecureRandom;

/**
 * The random sources the crypto code uses: a shared default generator (which operations take as
 * their SecureRandom) and new sources on demand.
 */
public final class RandomSources {
    public static final SecureRandom DEFAULT = new SecureRandom();

    private RandomSources() {
    }

    /** A new source over its own freshly seeded secure generator. */
    public static RandomSource create() {
        return new SecureRandomSource(new SecureRandom());
    }
}
