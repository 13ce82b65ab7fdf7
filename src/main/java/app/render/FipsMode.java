package app.render;

/**
 * Whether only approved algorithms and parameters may be used. Off unless switched on.
 */
public final class FipsMode {
    private static volatile boolean enabled;

    private FipsMode() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
