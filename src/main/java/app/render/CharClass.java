package app.render;

import java.util.BitSet;

/**
 * Character classes for breaking text: 0 white space, 1 a character a line may break after
 * (hyphens and dashes), 2 letters and digits, 3 a registered joining character (such as an
 * Arabic letter met in right-to-left text), 4 anything else. getCategory gives the Unicode
 * general category as Character.getType numbers it (8 is a combining spacing mark).
 */
public final class CharClass {
    public static final int SPACE = 0;
    public static final int BREAK_AFTER = 1;
    public static final int WORD = 2;
    public static final int JOINING = 3;
    public static final int OTHER = 4;
    private static final BitSet REGISTERED = new BitSet(0x10000);

    private CharClass() {
    }

    public static int getCategory(char c) {
        return Character.getType(c);
    }

    /** Marks c as a joining character. */
    public static synchronized void register(char c) {
        REGISTERED.set(c);
    }

    public static synchronized boolean isRegistered(char c) {
        return REGISTERED.get(c);
    }

    public static int classify(char c) {
        if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
            return SPACE;
        }
        if (isRegistered(c)) {
            return JOINING;
        }
        if (c == '-' || c == '\u00ad' || c == '\u2010' || c == '\u2012' || c == '\u2013' || c == '\u2014') {
            return BREAK_AFTER;
        }
        if (Character.isLetterOrDigit(c)) {
            return WORD;
        }
        return OTHER;
    }
}
