package app.render;

/**
 * Standard print media sizes in points, packed as float pairs (width in the low 32 bits), with
 * their print-schema names at the same index.
 */
public final class MediaSizes {
    public static final String[] names = {
            "psk:ISOA3", "psk:ISOA4", "psk:ISOA5", "psk:ISOB4", "psk:ISOB5Envelope",
            "psk:NorthAmericaLetter", "psk:NorthAmericaLegal", "psk:NorthAmericaTabloid",
            "psk:NorthAmericaExecutive", "psk:JISB4", "psk:JISB5"};
    public static final long[] sizes = {
            pack(841.89f, 1190.55f), pack(595.28f, 841.89f), pack(419.53f, 595.28f), pack(708.66f, 1000.63f),
            pack(498.9f, 708.66f), pack(612f, 792f), pack(612f, 1008f), pack(792f, 1224f), pack(522f, 756f),
            pack(728.5f, 1031.81f), pack(515.91f, 728.5f)};

    private MediaSizes() {
    }

    private static long pack(float width, float height) {
        return ((long) Float.floatToRawIntBits(height) << 32) | (Float.floatToRawIntBits(width) & 0xFFFFFFFFL);
    }
}
