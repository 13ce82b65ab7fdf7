package app.render;

public final class WordPacker {

    public int offsetX;

    public int offsetY;

    public int offsetZ;

    public String label;

    /**
     * Sums the block as big-endian 32-bit words; up to three trailing bytes form a last word
     * filled from its high byte.
     */
    public static int packWords(byte[] block, int length) {
        // Additions wrap modulo 2^32, and empty input returns 0. Trailing bytes {1, 2} add
        // 0x01020000. length must not exceed block.length.
        int value = 0;
        int p = 0;

        for (int i = 0; i < length / 4; i++) {
            int v1 = block[p++] & 255;
            int v2 = block[p++] & 255;
            int v3 = block[p++] & 255;
            int v4 = block[p++] & 255;
            value += v1 << 24 | v2 << 16 | v3 << 8 | v4;
        }

        int lb0 = 0;
        int lb1 = 0;
        int lb2 = 0;

        if (p < length) {
            lb0 = block[p++] & 255;
        }

        if (p < length) {
            lb1 = block[p++] & 255;
        }

        if (p < length) {
            lb2 = block[p++] & 255;
        }

        value = value + (lb0 << 24 | lb1 << 16 | lb2 << 8);
        return value;
    }
}
