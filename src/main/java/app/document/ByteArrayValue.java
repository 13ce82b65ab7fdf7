/*
 * A byte array value with a length prefix. read takes one unsigned byte or readLength as the
 * count, and write emits a byte or a short before the bytes.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

public class ByteArrayValue extends ByteArrayKey implements WritableValue
{
    public ByteArrayValue() {
    }
    
    public ByteArrayValue(final byte[] bytes) {
        super(bytes);
    }
    
    public static ByteArrayValue read(final ByteReader r, final boolean shortLength) {
        // Masking with 0xFF reads the short prefix as a count from 0 to 255.
        final byte[] bytes = r.readBytes(shortLength ? (r.readByte() & 0xFF) : ((int)r.readLength()));
        return new ByteArrayValue(bytes);
    }
    
    @Override
    public final void write(final CanvasWrapper out, final boolean shortLength) {
        if (shortLength) {
            out.writeByte((byte)this.bytes.length);
        }
        else {
            out.writeShort((short)this.bytes.length);
        }
        out.writeBytes(this.bytes);
    }
    
    @Override
    public final int encodedLength() {
        // An empty array reports 0. Otherwise one prefix byte is counted, so 5 bytes give 6.
        if (this.bytes.length == 0) {
            return 0;
        }
        return this.bytes.length + 1;
    }
}
