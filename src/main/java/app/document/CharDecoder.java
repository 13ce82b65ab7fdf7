package app.document;

import app.render.CharsetInfo;
import app.render.Utf16LeCodec;

/** Decodes record text: two bytes a character (UTF-16LE) when wide, else one byte (the ANSI code page). */
public final class CharDecoder {
    private final CharsetInfo charset;

    private CharDecoder(CharsetInfo charset) {
        this.charset = charset;
    }

    public static CharDecoder forWidth(boolean wide) {
        return new CharDecoder(wide ? new Utf16LeCodec(false) : CharsetInfo.singleByte());
    }

    public char[] decode(byte[] bytes) {
        return charset.getString(bytes, 0, bytes.length).toCharArray();
    }
}
