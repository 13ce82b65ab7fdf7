package app.render;

/** UTF-32 big endian, optionally with its byte order mark 00 00 FE FF. */
public class Utf32BeCodec extends CharsetInfo {
    public final boolean byteOrderMark;

    public Utf32BeCodec(boolean byteOrderMark) {
        super(new CharsetDescriptor(12001, "utf-32BE", "utf-32BE", "utf-32BE", "Unicode (UTF-32 Big-Endian)", 1200, "UTF-32BE"));
        this.byteOrderMark = byteOrderMark;
    }

    @Override
    public byte[] getBytes(String text) {
        return encode(text, true);
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        return decode(bytes, offset, count, true);
    }

    @Override
    public byte[] getPreamble() {
        return byteOrderMark ? new byte[] {0, 0, (byte) 0xFE, (byte) 0xFF} : new byte[0];
    }

    /** Four bytes a code point. */
    static byte[] encode(String text, boolean bigEndian) {
        int n = text.codePointCount(0, text.length());
        byte[] out = new byte[n * 4];
        int o = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            for (int k = 0; k < 4; k++) {
                int shift = bigEndian ? 24 - 8 * k : 8 * k;
                out[o++] = (byte) (cp >>> shift);
            }
        }
        return out;
    }

    /** Values that are not code points (surrogates, past U+10FFFF) become U+FFFD; a partial unit is dropped. */
    static String decode(byte[] bytes, int offset, int count, boolean bigEndian) {
        StringBuilder sb = new StringBuilder(count / 4);
        for (int i = offset; i + 3 < offset + count; i += 4) {
            int cp = 0;
            for (int k = 0; k < 4; k++) {
                int b = bytes[i + k] & 0xFF;
                cp |= bigEndian ? b << (24 - 8 * k) : b << (8 * k);
            }
            if (cp < 0 || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) {
                sb.append('\uFFFD');
            } else {
                sb.appendCodePoint(cp);
            }
        }
        return sb.toString();
    }
}
