/*
 * Writes a PCL XL byte stream into an InputSource. It offers the stream header, ASCII text, shorts
 * and floats, and tagged forms that put a marker byte before one value, a pair of values or a
 * length-prefixed array. Several length-prefixed methods share writeHeader2: a tag byte, then the
 * same marker byte that writeShortAttr uses, then a raw short count. The byte order of the numbers
 * comes from MathUtil.
 */
package app.render;

public final class PclXlWriter {
    public InputSource out;

    public PclXlWriter(InputSource out) {
        this.out = out;
    }

    public final void writeHeader() {
        out.write((byte) 41);
        writeAscii(" ");
        writeAscii("HP-PCL XL;");
        writeAscii("2;");
        writeAscii("0");
        out.write((byte) 10);
    }

    /**
     * The length is cast to short, so strings longer than 32767 characters write a wrapped count.
     */
    public final void writeString(String s) {
        writeHeader2((byte) -56, (short) s.length());
        writeAscii(s);
    }

    /**
     * Each char is cast to byte, so only its low 8 bits reach the output.
     */
    public final void writeAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    public final void writeShort(short s) {
        byte[] sshort = MathUtil.shortToBytes(s);
        writeBytes(sshort, sshort.length);
    }

    public final void writeFloat(float f) {
        byte[] bytes = MathUtil.intToBytes(Float.floatToRawIntBits(f));
        writeBytes(bytes, bytes.length);
    }

    public final void writeByteAttr(byte b) {
        out.write((byte) -8);
        out.write(b);
    }

    public final void writeShortAttr(short s) {
        out.write((byte) -63);
        writeRawShort(s);
    }

    public final void writeByteArg(byte b) {
        out.write((byte) -64);
        out.write(b);
    }

    public final void writeFloatPair(float x, float y) {
        out.write((byte) -43);
        writeFloat(x);
        writeFloat(y);
    }

    public final void writeShortPair(short x, short y) {
        out.write((byte) -47);
        writeRawShort(x);
        writeRawShort(y);
    }

    public final void writeRawShort(short s) {
        byte[] sshort = MathUtil.shortToBytes(s);
        writeBytes(sshort, sshort.length);
    }

    public final void writeShortArray(short[] values) {
        writeHeader2((byte) -55, (short) values.length);
        for (int i = 0; i < values.length; i++) {
            writeRawShort(values[i]);
        }
    }

    // The low 32 bits hold x, the high 32 bits hold y
    public final void writeFloatCoords(long point) {
        // Both coordinates are rounded and then narrowed to shorts before the point marker is
        // written.
        short x = MathUtil.toShort(MathUtil.round(Float.intBitsToFloat((int) point)));
        short y = MathUtil.toShort(MathUtil.round(MathUtil.highBitsToFloat(point)));
        out.write((byte) -45);
        writeShort(x);
        writeShort(y);
    }

    public final void writeHeader2(byte b, short s) {
        out.write(b);
        out.write((byte) -63);
        writeRawShort(s);
    }

    /**
     * Writes only the first length bytes, so length must not exceed the array size.
     */
    public final void writeBytes(byte[] bytes, int length) {
        for (int index = 0; index < length; index++) {
            out.write(bytes[index]);
        }
    }
}
