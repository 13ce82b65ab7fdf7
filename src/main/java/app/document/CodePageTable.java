/*
 * Records which entries of a fixed 64-value table a charset maps to, as one bit per table index in
 * bytes 16 to 23 of codePageBits.
 */
package app.document;

import app.render.BitOps;
import app.render.CharsetUtil;
import app.render.MathUtil;

public final class CodePageTable {
    /**
     * The bit is chosen by an entry's position, not its value, so the table must keep 64 entries
     * to fit bytes 16 to 23.
     */
    public static int[] codePageValues = new int[]{1252, 1250, 1251, 1253, 1254, 1255, 1256, 1257, 1258, 0, 0, 0, 0, 0, 0, 0, 874, 932, 936, 949, 950, 1361, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 869, 866, 865, 864, 863, 862, 861, 860, 857, 855, 852, 775, 737, 708, 850, 437};
    public byte[] codePageBits;

    public CodePageTable(byte[] bits) {
        // With no bits given, a fresh 24-byte array is used; a supplied array is stored as is and
        // changed in place.
        this.codePageBits = bits == null ? new byte[24] : bits;
    }

    public final void markCodePage(int charset) {
        // Charsets -1 and 1 mark nothing.
        if (charset != -1) {
            if (charset != 1) {
                int cp;
                if (charset == 2) {
                    // Charset 2 sits at index 31 of the table.
                    cp = 31;
                } else {
                    cp = CharsetUtil.toCodePage(charset, 1252);
                    // A negative result from findIndex leaves the bits unchanged.
                    cp = MathUtil.findIndex(codePageValues, cp, 0, codePageValues.length);
                }

                if (cp >= 0) {
                    // Example: index 17 goes to byte 16 + 2 = 18, bit 1; index 63 goes to byte 23,
                    // bit 7, where & 0xff turns the byte cast's -128 back into mask 128.
                    int index = cp / 8 + 16;
                    int bit = cp % 8;
                    this.codePageBits[index] = (byte) BitOps.applyMask(this.codePageBits[index] & 0xff, (byte) (1 << bit) & 0xff, true);
                }
            }
        }
    }
}
