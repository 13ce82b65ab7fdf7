package app.render;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * A 128-bit globally unique identifier (GUID) as documents store class and part ids, with its
 * text forms; and the loose name comparison used for charset and class names, where case, '-'
 * and '_' do not count ("ebcdic-cp-us" and "EBCDICCPUS" are the same name).
 */
public final class TextCompare {
    public static final TextCompare EMPTY = new TextCompare(0L, 0L);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The 32 hex digits of the text form, most significant first. */
    private final long high;
    private final long low;

    private TextCompare(long high, long low) {
        this.high = high;
        this.low = low;
    }

    /** Parses the 32 hex digits of a GUID; braces, parentheses and dashes around and between them are skipped. */
    public TextCompare(String text) {
        long h = 0;
        long l = 0;
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' || c == '}' || c == '(' || c == ')' || c == '-' || Character.isWhitespace(c)) {
                continue;
            }
            int v = Character.digit(c, 16);
            if (v < 0 || digits == 32) {
                throw new IllegalArgumentException("Not a GUID: " + text);
            }
            if (digits < 16) {
                h = (h << 4) | v;
            } else {
                l = (l << 4) | v;
            }
            digits++;
        }
        if (digits != 32) {
            throw new IllegalArgumentException("Not a GUID: " + text);
        }
        this.high = h;
        this.low = l;
    }

    /** A new random (version 4) GUID. */
    public static TextCompare newValue() {
        long h = RANDOM.nextLong();
        long l = RANDOM.nextLong();
        h = (h & ~0xF000L) | 0x4000L;
        l = (l & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L;
        return new TextCompare(h, l);
    }

    public static boolean equalsGuid(TextCompare a, TextCompare b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The text form: "N" 32 digits, "D" (also null or empty) digits in 8-4-4-4-12 groups, "B" the
     * same in braces, "P" in parentheses; lower-case hex.
     */
    public String format(String format) {
        String digits = String.format(Locale.ROOT, "%016x%016x", this.high, this.low);
        String f = format == null || format.isEmpty() ? "D" : format.toUpperCase(Locale.ROOT);
        if (f.equals("N")) {
            return digits;
        }
        String grouped = digits.substring(0, 8) + "-" + digits.substring(8, 12) + "-" + digits.substring(12, 16)
                + "-" + digits.substring(16, 20) + "-" + digits.substring(20);
        switch (f) {
            case "D":
                return grouped;
            case "B":
                return "{" + grouped + "}";
            case "P":
                return "(" + grouped + ")";
            default:
                throw new IllegalArgumentException("GUID format " + format);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextCompare && ((TextCompare) other).high == this.high && ((TextCompare) other).low == this.low;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.high) * 31 + Long.hashCode(this.low);
    }

    @Override
    public String toString() {
        return format("D");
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
