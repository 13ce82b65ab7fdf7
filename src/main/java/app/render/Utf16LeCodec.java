package app.render;

import java.nio.charset.StandardCharsets;

/** UTF-16 little endian, optionally with its byte order mark FF FE. */
public class Utf16LeCodec extends CharsetInfo {
    public final boolean byteOrderMark;

    public Utf16LeCodec(boolean byteOrderMark) {
        super(new CharsetDescriptor(1200, "utf-16", "utf-16", "utf-16", "Unicode", 1200, "UTF-16LE"));
        this.byteOrderMark = byteOrderMark;
    }

    @Override
    public byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_16LE);
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        return new String(bytes, offset, count, StandardCharsets.UTF_16LE);
    }

    @Override
    public byte[] getPreamble() {
        return byteOrderMark ? new byte[] {(byte) 0xFF, (byte) 0xFE} : new byte[0];
    }
}
