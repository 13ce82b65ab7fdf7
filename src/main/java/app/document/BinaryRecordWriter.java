/*
 * Writes fixed pairs of small binary fields, each a 16-bit word followed by an int, another word
 * or a byte, using CanvasWrapper's writers with the default charset.
 */
package app.document;

import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.InputSource;

public final class BinaryRecordWriter extends CanvasWrapper {
    public BinaryRecordWriter(InputSource source) {
        super(source);
        this.charset = CharsetInfo.getDefault();
    }

    public final void writeWordAndInt(int value1, int value2) {
        // The casts keep only the low 16 bits, so 0x12345 is written as 0x2345; byte casts
        // likewise keep only the low 8 bits.
        this.writeShort((short)value1);
        this.writeInt(value2);
    }

    public final void writeTwoWords(int value1, int value2) {
        this.writeShort((short)value1);
        this.writeShort((short)value2);
    }

    public final void writeWordAndByte(int value1, int value2) {
        this.writeShort((short)value1);
        this.writeByte((byte)value2);
    }

    public final void writeWordAndFlag(int value, boolean flag) {
        this.writeShort((short)value);
        this.writeByte((byte)(flag ? 1 : 0));
    }
}
