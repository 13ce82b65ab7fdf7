/*
 * Reads a font record: two 16-bit lengths, the raw bytes, then text bytes decoded with the given
 * code page. Negative raw lengths and text lengths below 1 are rejected.
 */
package app.document;

import app.render.ByteReader;
import app.render.CharsetInfo;
import app.render.CodePages;

public final class FontRecord {
    public String text;
    public byte[] rawBytes;

    public FontRecord(ByteReader in, int codePage) {
        short rawLength = in.readShort();
        short length = in.readShort();
        if (rawLength < 0 || length < 1) {
            throw new IllegalArgumentException("Invalid font record length.");
        }
        this.rawBytes = in.readBytes(rawLength);
        // length includes one extra byte that is read and dropped, so a length of 1 yields empty
        // text.
        byte[] textBytes = in.readBytes(length - 1);
        in.readByte();
        this.text = CodePages.forCodePage(codePage).decode(textBytes);
    }
}
