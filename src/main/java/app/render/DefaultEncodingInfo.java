package app.render;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8, with or without a byte order mark before the text.
 */
public final class DefaultEncodingInfo extends CharsetInfo {
    private final boolean byteOrderMark;

    public DefaultEncodingInfo(boolean byteOrderMark) {
        super(new CharsetDescriptor(65001, "utf-8", "utf-8", "utf-8", "Unicode (UTF-8)", 1200));
        this.byteOrderMark = byteOrderMark;
    }

    @Override
    public byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getString(byte[] bytes, int offset, int count) {
        return new String(bytes, offset, count, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getPreamble() {
        return byteOrderMark ? new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF} : new byte[0];
    }
}
