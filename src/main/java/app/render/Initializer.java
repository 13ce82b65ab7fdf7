package app.render;

/**
 * State of the crypto self tests. A failed self test is kept in lastFailure; from then on
 * initialize refuses every new use.
 */
public final class Initializer {
    public static volatile RuntimeException lastFailure;
    private static volatile boolean ready;

    private Initializer() {
    }

    /** Checks that no self test has failed, and marks the module ready. */
    public static void initialize() {
        RuntimeException failure = lastFailure;
        if (failure != null) {
            throw new IllegalStateException("Module in error state: " + failure.getMessage(), failure);
        }
        ready = true;
    }

    public static boolean hasError() {
        return lastFailure != null;
    }

    /** The failure of the self test that failed, or null. */
    public static RuntimeException getError() {
        return lastFailure;
    }

    public static boolean isReady() {
        return ready && lastFailure == null;
    }
}
