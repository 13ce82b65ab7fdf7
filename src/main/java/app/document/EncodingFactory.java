package app.document;

import app.render.CharsetInfo;
import app.render.Utf16LeCodec;

/** The text encodings of records: UTF-16LE for wide (Unicode) text, else the ANSI code page. */
public final class EncodingFactory {
    private EncodingFactory() {
    }

    public static CharsetInfo create(boolean wide) {
        return wide ? new Utf16LeCodec(false) : CharsetInfo.singleByte();
    }
}
