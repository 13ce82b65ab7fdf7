package app.document;

import app.render.Color2;
import java.util.Locale;

/**
 * Parsing and formatting of the simple values WordprocessingML and VML attributes carry:
 * numbers, long hex numbers (paragraph ids, revision save ids), on/off values, shape ids and
 * colours.
 */
public final class Symbols {
    private Symbols() {
    }

    /**
     * A decimal integer, surrounding white space allowed. Text that is no integer gives 0.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A long hex number of up to eight digits (paraId, rsid, durableId); other text gives 0.
     */
    public static int parseHex(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return (int) Long.parseLong(text.trim(), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Eight upper-case hex digits, as paragraph and text ids are written. */
    public static String formatParaId(int id) {
        return String.format(Locale.ROOT, "%08X", id);
    }

    /** A revision save id as eight hex digits; 0 (no id) gives "" so the attribute is left out. */
    public static String formatRsid(int rsid) {
        return rsid == 0 ? "" : formatParaId(rsid);
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                    .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    /**
     * The number of a VML shape id such as "_x0000_s1025" (or of a plain number); -1 when the
     * text has none.
     */
    public static int parseShapeId(String text) {
        if (text == null) {
            return -1;
        }
        String s = text.trim();
        int start = s.lastIndexOf("_s");
        if (start >= 0) {
            s = s.substring(start + 2);
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** True for the words an on/off attribute may take. */
    public static boolean isBoolean(String text) {
        if (text == null) {
            return false;
        }
        switch (text.trim().toLowerCase(Locale.ROOT)) {
            case "true":
            case "false":
            case "on":
            case "off":
            case "1":
            case "0":
            case "t":
            case "f":
                return true;
            default:
                return false;
        }
    }

    /**
     * A VML or HTML colour: "#RRGGBB", "#RGB", bare hex digits or a colour name, optionally
     * followed by a palette index in brackets ("red [10]"). Unreadable text gives Color2.EMPTY.
     */
    public static Color2 parseColor(String text) {
        if (text == null) {
            return Color2.EMPTY;
        }
        String s = text.trim();
        int bracket = s.indexOf('[');
        if (bracket >= 0) {
            s = s.substring(0, bracket).trim();
        }
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (s.length() == 3 && isHex(s)) {
            s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
        }
        if (s.length() == 6 && isHex(s)) {
            return new Color2(0xFF000000 | Integer.parseInt(s, 16));
        }
        try {
            return new Color2(android.graphics.Color.parseColor(s.toLowerCase(Locale.ROOT)));
        } catch (IllegalArgumentException e) {
            return Color2.EMPTY;
        }
    }

    private static boolean isHex(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The former level text of a numbering change as w:original carries it, the form that
     * PropertyWriter.parseLevelText reads: per placeholder '%', its one-based level, then ':' and
     * the two values, each followed by ':', then the literal that follows it in the text, if any.
     */
    public static String formatOriginal(LevelText change) {
        String text = change.text;
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < change.positions.length && change.positions[ii] > 0; ii++) {
            int pos = change.positions[ii];
            sb.append('%').append((char) (text.charAt(pos - 1) + '1'));
            sb.append(':').append(change.firstDigits[ii]).append(':').append(change.secondDigits[ii]).append(':');
            boolean nextFollows = ii + 1 < change.positions.length && change.positions[ii + 1] == pos + 1;
            if (pos < text.length() && !nextFollows) {
                sb.append(text.charAt(pos));
            }
        }
        return sb.toString();
    }
}
