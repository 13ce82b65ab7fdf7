package app.render;

import java.security.SecureRandom;

/** The random sources the crypto code uses: a shared default and new ones on demand. */
public final class RandomSources {
    public static final RandomSource DEFAULT = create();

    private RandomSources() {
    }

    /** A new source over its own freshly seeded secure generator. */
    public static RandomSource create() {
        return new SecureRandomSource(new SecureRandom());
    }
}
