package app.render;

import java.nio.charset.StandardCharsets;

/** UTF-8, optionally written with its byte order mark. */
public class Utf8Codec extends CharsetInfo {
    public final boolean byteOrderMark;

    public Utf8Codec(boolean byteOrderMark) {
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

    /**
     * Decodes UTF-8 into out and returns the number of chars written, or -1 for invalid input
     * (a bad lead or continuation byte, a truncated, overlong or surrogate sequence, or a value
     * past U+10FFFF). out needs as many chars as there are bytes.
     */
    public static int decode(byte[] in, char[] out) {
        int o = 0;
        int i = 0;
        while (i < in.length) {
            int b = in[i] & 0xFF;
            int need;
            int cp;
            int min;
            if (b < 0x80) {
                out[o++] = (char) b;
                i++;
                continue;
            } else if (b >= 0xC2 && b <= 0xDF) {
                need = 1;
                cp = b & 0x1F;
                min = 0x80;
            } else if (b >= 0xE0 && b <= 0xEF) {
                need = 2;
                cp = b & 0x0F;
                min = 0x800;
            } else if (b >= 0xF0 && b <= 0xF4) {
                need = 3;
                cp = b & 0x07;
                min = 0x10000;
            } else {
                return -1;
            }
            if (i + need >= in.length) {
                return -1;
            }
            for (int k = 1; k <= need; k++) {
                int c = in[i + k] & 0xFF;
                if ((c & 0xC0) != 0x80) {
                    return -1;
                }
                cp = (cp << 6) | (c & 0x3F);
            }
            if (cp < min || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) {
                return -1;
            }
            if (cp >= 0x10000) {
                out[o++] = Character.highSurrogate(cp);
                out[o++] = Character.lowSurrogate(cp);
            } else {
                out[o++] = (char) cp;
            }
            i += need + 1;
        }
        return o;
    }
}
