/*
 * Reads a record as a 4-byte tag followed by the remaining bytes (the reader's size minus 8), and
 * can read a 4-byte payload as a non-negative int.
 */
package app.document;

import app.render.BinaryReader;

import app.render.BitOps;
import app.render.MathUtil;

public final class SizedPayload {
    public int tag;
    public byte[] payload;

    public int getIntValue() {
        // Yields -1 when the payload is not exactly 4 bytes, or when its unsigned value exceeds
        // Integer.MAX_VALUE.
        if (this.payload.length != 4) {
            return -1;
        }
        long l = BitOps.convert(MathUtil.readIntLe(this.payload, 0)) & 0xFFFFFFFFL;
        if (l > 0x7FFFFFFFL) {
            return -1;
        }
        return (int)l;
    }

    public SizedPayload(BinaryReader binaryFileReader) {
        this.tag = (int)(binaryFileReader.readInt() & 0xFFFFFFFFL);
        this.payload = binaryFileReader.readBytes(binaryFileReader.getSize() - 8);
    }
}
