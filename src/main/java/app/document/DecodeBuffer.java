package app.document;

import java.util.Arrays;

/**
 * The growing output of a PalmDoc text record decompression. Copies go byte by byte, so a
 * back-reference may overlap the bytes it is producing.
 */
public final class DecodeBuffer {
    public byte[] buffer = new byte[4096];
    public int position;

    public final void writeByte(byte value) {
        if (this.position == this.buffer.length) {
            this.buffer = Arrays.copyOf(this.buffer, this.buffer.length * 2);
        }
        this.buffer[this.position++] = value;
    }

    /**
     * Appends count bytes of source from offset, stopping at sourceLength. When source is this
     * buffer, each byte is read after the one before it was written.
     */
    public final void copyBytes(byte[] source, int sourceLength, int offset, int count) {
        boolean self = source == this.buffer;
        for (int i = 0; i < count && offset + i < sourceLength; i++) {
            byte value = self ? this.buffer[offset + i] : source[offset + i];
            writeByte(value);
        }
    }
}
