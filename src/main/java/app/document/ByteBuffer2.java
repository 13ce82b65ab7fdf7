/*
 * Pairs a byte array with a separate length; the no-argument form starts with the shared empty
 * array and a length of 0.
 */
package app.document;

import app.render.EmptyBytes;

public final class ByteBuffer2 {
    public byte[] data;
    public int length;

    public ByteBuffer2() {
        data = EmptyBytes.EMPTY;
    }

    public ByteBuffer2(int length, byte[] data) {
        this.data = EmptyBytes.EMPTY;
        this.length = length;
        this.data = data;
    }
}
