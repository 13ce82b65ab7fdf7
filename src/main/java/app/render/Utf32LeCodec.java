package app.render;

/** UTF-32 little endian, optionally with its byte order mark FF FE 00 00. */
public class Utf32LeCodec extends CharsetInfo {
    public final boolean byteOrderMark;

    public Utf32LeCodec(boolean byteOrderMark) {
        super(new CharsetDescriptor(12000, "utf-32", "utf-32", "utf-32", "Unicode (UTF-32)", 1200, "UTF-32LE"));
        this.byteOrderMark = byteOrderMark;
    }

    @Override
    public byte[] getBytes(String text) {
        return Utf32BeCodec.encode(text, false);
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        return Utf32BeCodec.decode(bytes, offset, count, false);
    }

    @Override
    public byte[] getPreamble() {
        return byteOrderMark ? new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0} : new byte[0];
    }
}
