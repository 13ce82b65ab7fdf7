package app.document;

/**
 * Contains byte markers.
 */
public final class Markers {

    /**
     * Marker bytes spelling an ASCII word.
     */
    public static final byte[] markerOne = {
            (byte) 0x45, (byte) 0x56, (byte) 0x41, (byte) 0x4C,
            (byte) 0x55, (byte) 0x41, (byte) 0x54, (byte) 0x49,
            (byte) 0x4F, (byte) 0x4E            // EVALUATION
    };

    /**
     * Marker bytes spelling an ASCII word.
     */
    public static final byte[] markerTwo = {
            (byte) 0x50, (byte) 0x41, (byte) 0x49, (byte) 0x44   // PAID
    };
}
