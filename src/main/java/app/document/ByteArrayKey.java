/*
 * Wraps a byte array as a key that compares by content and hashes with a table-driven CRC over the
 * bytes, so equal contents always give equal hashes.
 */
package app.document;

import app.render.ByteReader;
import app.render.CrcTable;
import app.render.EmptyBytes;
import app.render.MathUtil;

public class ByteArrayKey implements Cloneable {
    /**
     * Stays null after the no-argument constructor; hashCode reads its length, so it must be set
     * first.
     */
    public byte[] bytes;

    public final boolean contentEquals(ByteArrayKey yf) {
        return EmptyBytes.arraysEqual(this.bytes, yf.bytes);
    }

    @Override
    public boolean equals(Object obj) {
        // Null is checked first, so the class test below can call getClass on obj.
        if(MathUtil.isSameRef(null, obj)) {
            return false;
        }
        if(MathUtil.isSameRef(this, obj)) {
            return true;
        }
        // An exact class check: only instances of the same class compare equal.
        if(obj.getClass() != getClass()) {
            return false;
        }
        return contentEquals((ByteArrayKey) obj);
    }

    @Override
    public int hashCode() {
        // Walks the bytes from last to first, starting from all ones; each step shifts right by 8
        // and XORs the table entry indexed by the low byte XOR the data byte, and the final value
        // is inverted. The 0xFFFFFFFF masks keep each step within 32 bits.
        byte[] data = this.bytes;
        int length = data.length;
        int crc = -1;
        while(length > 0) {
            length--;
            byte b = data[length];
            crc = (int) ((crc >>> 8) ^ ((long) (CrcTable.table[(int) (((long) crc) & 255 ^ ((long) b) & 255)])) & 4294967295L);
        }
        return (int) (~((long) crc) & 4294967295L);
    }

    public ByteArrayKey() {
    }

    public ByteArrayKey(byte[] a) {
        this.bytes = a;
    }

    /**
     * Reads i bytes from the reader and keeps them as the key.
     */
    public ByteArrayKey(ByteReader px, int i) {
        this(px.readBytes(i));
    }
}
