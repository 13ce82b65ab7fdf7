package app.render;

/**
 * The XOR obfuscation of Embedded OpenType font data (flag TTEMBED_XORENCRYPTDATA, 0x10000000):
 * every byte is XORed with 0x50. Applying it twice gives the data back.
 */
public final class ByteScrambler {
    public static final int KEY = 0x50;

    private ByteScrambler() {
    }

    public static void scramble(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ KEY);
        }
    }
}
