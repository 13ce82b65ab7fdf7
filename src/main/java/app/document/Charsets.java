package app.document;

import app.render.Utf8Codec;

/** The UTF-8 helpers MathUtil.writeUtf8String uses: the encoded length of a text and the encoder. */
public final class Charsets {
    private Charsets() {
    }

    /** The number of bytes text takes in UTF-8 (an unpaired surrogate is written as one '?'). */
    public static int byteLength(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                count += 1;
            } else if (c < 0x800) {
                count += 2;
            } else if (Character.isHighSurrogate(c) && i + 1 < text.length()
                    && Character.isLowSurrogate(text.charAt(i + 1))) {
                count += 4;
                i++;
            } else if (Character.isSurrogate(c)) {
                count += 1;
            } else {
                count += 3;
            }
        }
        return count;
    }

    /** UTF-8, with its byte order mark as the preamble where byteOrderMark is set. */
    public static Utf8Codec encoder(boolean byteOrderMark) {
        return new Utf8Codec(byteOrderMark);
    }
}
