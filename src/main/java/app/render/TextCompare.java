package app.render;

import java.util.Locale;
import java.util.UUID;

/**
 * A GUID, as class ids, part ids and signature ids carry it. The text form is the usual
 * 8-4-4-4-12 hex digits, optionally in braces; the 16-byte form stores the first three groups
 * little-endian, as compound files and OLE data write it. Two GUIDs are equal when their values
 * are.
 */
public final class TextCompare {
    /** The all-zero GUID. */
    public static final TextCompare EMPTY = new TextCompare(new UUID(0L, 0L));
    public static final TextCompare DEFAULT = EMPTY;
    public static final TextCompare NIL_KEY = EMPTY;

    public final UUID value;

    public TextCompare(UUID value) {
        this.value = value;
    }

    /**
     * Parses the text form, with or without braces or parentheses, or 32 digits without
     * hyphens. Other text throws IllegalArgumentException.
     */
    public TextCompare(String text) {
        this(parse(text));
    }

    /**
     * Reads the 16-byte form.
     */
    public TextCompare(byte[] bytes) {
        this(fromBytes(bytes));
    }

    private static UUID parse(String text) {
        if (text == null) {
            throw new NullPointerException("text");
        }
        String s = text.trim();
        if (s.length() >= 2 && (s.charAt(0) == '{' && s.charAt(s.length() - 1) == '}'
                || s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')')) {
            s = s.substring(1, s.length() - 1);
        }
        if (s.length() == 32 && s.indexOf('-') < 0) {
            s = s.substring(0, 8) + "-" + s.substring(8, 12) + "-" + s.substring(12, 16) + "-"
                    + s.substring(16, 20) + "-" + s.substring(20);
        }
        if (s.length() != 36) {
            throw new IllegalArgumentException("Not a GUID: " + text);
        }
        return UUID.fromString(s);
    }

    private static UUID fromBytes(byte[] b) {
        if (b == null || b.length < 16) {
            throw new IllegalArgumentException("A GUID takes 16 bytes.");
        }
        long high = (long) (b[3] & 0xff) << 56 | (long) (b[2] & 0xff) << 48 | (long) (b[1] & 0xff) << 40
                | (long) (b[0] & 0xff) << 32 | (long) (b[5] & 0xff) << 24 | (long) (b[4] & 0xff) << 16
                | (long) (b[7] & 0xff) << 8 | (long) (b[6] & 0xff);
        long low = 0;
        for (int i = 8; i < 16; i++) {
            low = low << 8 | (b[i] & 0xff);
        }
        return new UUID(high, low);
    }

    /** A new random GUID. */
    public static TextCompare newValue() {
        return new TextCompare(UUID.randomUUID());
    }

    public static boolean equalsGuid(TextCompare a, TextCompare b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The 16-byte form. */
    public byte[] toByteArray() {
        long high = value.getMostSignificantBits();
        long low = value.getLeastSignificantBits();
        byte[] b = new byte[16];
        int d1 = (int) (high >>> 32);
        b[0] = (byte) d1;
        b[1] = (byte) (d1 >>> 8);
        b[2] = (byte) (d1 >>> 16);
        b[3] = (byte) (d1 >>> 24);
        b[4] = (byte) (high >>> 16);
        b[5] = (byte) (high >>> 24);
        b[6] = (byte) high;
        b[7] = (byte) (high >>> 8);
        for (int i = 15; i >= 8; i--) {
            b[i] = (byte) low;
            low >>>= 8;
        }
        return b;
    }

    /**
     * The text form in lower case: "N" gives 32 digits, "B" braces, "P" parentheses, "" or "D"
     * the plain hyphenated form.
     */
    public String format(String format) {
        String d = value.toString().toLowerCase(Locale.ROOT);
        switch (format == null ? "" : format.toUpperCase(Locale.ROOT)) {
            case "N":
                return d.replace("-", "");
            case "B":
                return "{" + d + "}";
            case "P":
                return "(" + d + ")";
            case "":
            case "D":
                return d;
            default:
                throw new IllegalArgumentException("Unknown GUID format: " + format);
        }
    }

    public boolean isEmpty() {
        return equals(EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextCompare && value.equals(((TextCompare) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return format("");
    }

    /** The name upper-cased with '-' and '_' left out. */
    public static String canonical(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '-' && c != '_') {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    public static boolean sameName(String a, String b) {
        return a != null && b != null && canonical(a).equals(canonical(b));
    }

    public static boolean hasPrefix(String name, String prefix) {
        return name != null && canonical(name).startsWith(canonical(prefix));
    }
}
