package app.render;

/**
 * Checks on byte data.
 */
public final class ByteChecks {
    private ByteChecks() {
    }

    /** Whether there are any bytes. */
    public static boolean hasData(byte[] data) {
        return data != null && data.length > 0;
    }
}
