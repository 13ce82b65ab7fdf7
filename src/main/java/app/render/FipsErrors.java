package app.render;

/**
 * Messages of checks that approved-only mode makes.
 */
public final class FipsErrors {
    public static final String NULL_CURVE_PARAMS = "Approved-only mode requires curve parameters for EC agreement";

    private FipsErrors() {
    }
}
