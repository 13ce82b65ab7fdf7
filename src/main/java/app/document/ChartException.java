package app.document;

/**
 * Wraps a failure of a chart data callback so it can pass through code that declares no checked
 * exceptions; the loader rethrows the cause.
 */
public final class ChartException extends RuntimeException {
    public ChartException(Throwable cause) {
        super(cause);
    }
}
