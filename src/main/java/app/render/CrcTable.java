package app.render;

/**
 * The table of the CRC-32 checksum (polynomial 0xEDB88320, as zip and PNG use it), by low byte.
 */
public final class CrcTable {
    public static final int[] table = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            table[n] = c;
        }
    }

    private CrcTable() {
    }
}
