package app.document;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;

/**
 * Character tests used when guessing a text file's encoding: whether a character lies outside
 * ASCII, and whether a Windows code page can represent it.
 */
public final class EncodingChars {
    private static final HashMap<Integer, CharsetEncoder> encoders = new HashMap<Integer, CharsetEncoder>();

    private EncodingChars() {
    }

    public static boolean isHighChar(char ch) {
        return ch >= 0x80;
    }

    /**
     * True when the code page has a byte sequence for the character. The Unicode code pages
     * (1200, 1201, 65000, 65001) hold every character; a code page Java does not know holds
     * none above ASCII.
     */
    public static boolean isMapped(char ch, int codePage) {
        if (!isHighChar(ch)) {
            return true;
        }
        if (codePage == 1200 || codePage == 1201 || codePage == 65000 || codePage == 65001) {
            return !Character.isSurrogate(ch);
        }
        CharsetEncoder encoder = encoderFor(codePage);
        if (encoder == null) {
            return false;
        }
        synchronized (encoder) {
            return encoder.canEncode(ch);
        }
    }

    private static synchronized CharsetEncoder encoderFor(int codePage) {
        if (encoders.containsKey(codePage)) {
            return encoders.get(codePage);
        }
        CharsetEncoder encoder = null;
        for (String name : charsetNames(codePage)) {
            try {
                if (Charset.isSupported(name)) {
                    encoder = Charset.forName(name).newEncoder();
                    break;
                }
            } catch (IllegalArgumentException e) {
                // An illegal name is just not a candidate.
            }
        }
        encoders.put(codePage, encoder);
        return encoder;
    }

    private static String[] charsetNames(int codePage) {
        switch (codePage) {
            case 932:
                return new String[] { "windows-31j", "Shift_JIS" };
            case 936:
                return new String[] { "GBK", "GB2312" };
            case 949:
                return new String[] { "x-windows-949", "EUC-KR" };
            case 950:
                return new String[] { "x-windows-950", "Big5" };
            case 20127:
                return new String[] { "US-ASCII" };
            case 28591:
                return new String[] { "ISO-8859-1" };
            case 51932:
                return new String[] { "EUC-JP" };
            case 51949:
                return new String[] { "EUC-KR" };
            default:
                return new String[] { "windows-" + codePage, "x-windows-" + codePage, "cp" + codePage };
        }
    }
}
