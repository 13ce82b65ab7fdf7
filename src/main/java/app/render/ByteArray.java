package app.render;

import java.util.Arrays;

/**
 * Bytes compared by content.
 */
public final class ByteArray {
    public static final ByteArray EMPTY = new ByteArray(new byte[0]);

    public final byte[] bytes;

    public ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteArray && Arrays.equals(bytes, ((ByteArray) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
