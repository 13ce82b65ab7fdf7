/*
 * Holds one string record: a two-number origin, a length, a compression flag and its bytes. The
 * reading constructor skips a short, reads a length word whose bit 30 marks a two-byte encoding,
 * then reads a short. That short either encodes a single inline character or indexes the shared
 * strings list. writeTo writes the length word back in the same form.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

import java.util.ArrayList;

public final class StyleRecord4 implements SourceListener {

    public IntRange2 origin;
    public int length;
    public boolean compressed;
    public ByteArrayKey data;

    // Character codes for inline entries, indexed by the entry's code number.
    public static int[] codeTable = new int[]{0, 0, 0, 0, 9730, 9219, 9220, 9221, 9222, 9223, 9224, 9225, 9738, 0, 9228, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 9238, 9239, 0, 0, 0, 9755, 0, 0, 0, 0, 0, 0, 0, 9251, 0, 0, 0, 0, 0, 0,
            9258, 0, 0, 0, 0, 0, 9264, 9265, 0, 9267, 9268, 9269, 9270, 9271, 9272, 0, 0, 9275, 0,
            0, 0, 2103, 2049, 2050, 0, 0, 0, 2054, 0, 0, 0, 2058, 0, 10764, 2136, 10329, 0, 0, 0,
            10803, 0, 2101, 2102, 2103, 2104, 2105, 2106, 2107, 2108, 0, 10814, 0, 0, 0, 10818, 0,
            10820, 0, 10822, 0, 10824, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10835, 2132, 2133, 2134, 11776,
            9792, 0, 0, 0, 0, 0, 0};

    @Override
    public final void writeTo(CanvasWrapper canvasWrapper) {
        canvasWrapper.writeShort((short) 0);
        // Mirrors the reader: an uncompressed length is doubled and bit 30 set, so length 5 is
        // written as 10 with bit 30 set.
        canvasWrapper.writeInt(this.compressed ? this.length : this.length * 2 | 1073741824);
        canvasWrapper.writeShort((short) 0);
    }

    public StyleRecord4(int x, int y, int width, boolean compressed) {
        this.origin = new IntRange2(x, y);
        this.length = width;
        this.compressed = compressed;
        // Starts with empty data.
        this.data = new ByteArrayKey();
    }

    public StyleRecord4(ByteReader reader, int x, int y, ArrayList<ByteArrayKey> sharedStrings, int header) {
        this.origin = new IntRange2(x, y);
        reader.readShort();
        int dword = reader.readInt();

        boolean compressed = false;

        // Bit 30 set: the stored length counts the bytes of a two-byte encoding.
        if (!Worksheet.isValidMode(header) && (1073741824 & dword) == 0) {
            // Compressed only when the header fails Worksheet.isValidMode and bit 30 is clear.
            compressed = true;
        }

        this.compressed = compressed;
        // For two-byte text, bit 30 is cleared and the rest halved: bit 30 plus 10 gives length 5.
        // Compressed records or a valid-mode header use the word as is.
        this.length = compressed || Worksheet.isValidMode(header) ? dword : (dword & 1073741823) / 2;

        short value = reader.readShort();

        // Low bit 0 means an inline character; 1 means a shared string index.
        boolean isInline = (value & 1) == 0;

        if (isInline) {
            // The code is bits 1 to 7 of value, so 0 to 127, and codes past the table's end give
            // 0. The three data bytes are the code's low byte, its next byte and value's high
            // byte.
            int codePoint = ((value & 254) >> 1) < codeTable.length ? codeTable[(value & 254) >> 1] : 0;
            byte[] bytes
                    = new byte[]{
                    (byte) codePoint,
                    (byte) (codePoint >> 8),
                    (byte) (value >> 8)};

            data = new ByteArrayKey(bytes);
        } else {
            // The index is value with its low bit dropped, halved: value 7 gives index 3. The
            // list's own element is stored, and an index past the end throws
            // IndexOutOfBoundsException.
            data = sharedStrings.get((value & 65534) >> 1);
        }
    }

}
