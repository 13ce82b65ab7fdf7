package app.render;

import java.nio.charset.StandardCharsets;

/** UTF-16 big endian, optionally with its byte order mark FE FF. */
public class Utf16BeCodec extends CharsetInfo {
    public final boolean byteOrderMark;

    public Utf16BeCodec(boolean byteOrderMark) {
        super(new CharsetDescriptor(1201, "unicodeFFFE", "unicodeFFFE", "unicodeFFFE", "Unicode (Big-Endian)", 1200, "UTF-16BE"));
        this.byteOrderMark = byteOrderMark;
    }

    @Override
    public byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_16BE);
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        return new String(bytes, offset, count, StandardCharsets.UTF_16BE);
    }

    @Override
    public byte[] getPreamble() {
        return byteOrderMark ? new byte[] {(byte) 0xFE, (byte) 0xFF} : new byte[0];
    }
}
