package app.document;

/**
 * Decides whether a Markdown emphasis delimiter run can open or close emphasis, from the
 * characters on either side of it. The result holds LEFT when the run is left-flanking (it can
 * open) and RIGHT when it is right-flanking (it can close). '\u000b' stands for the start or
 * the end of the text and counts as whitespace.
 */
public final class FlankingRules {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private FlankingRules() {
    }

    /**
     * A run is left-flanking when the next character is not whitespace and is either not
     * punctuation or follows whitespace or punctuation; right-flanking is the mirror image.
     */
    public static int classify(char before, char after) {
        boolean beforeSpace = isWhitespace(before);
        boolean afterSpace = isWhitespace(after);
        boolean beforePunct = isPunctuation(before);
        boolean afterPunct = isPunctuation(after);
        int result = 0;
        if (!afterSpace && (!afterPunct || beforeSpace || beforePunct)) {
            result |= LEFT;
        }
        if (!beforeSpace && (!beforePunct || afterSpace || afterPunct)) {
            result |= RIGHT;
        }
        return result;
    }

    public static boolean isWhitespace(char c) {
        return c == '\u000b' || Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * ASCII punctuation and the Unicode punctuation categories.
     */
    public static boolean isPunctuation(char c) {
        if (c < 0x80) {
            return (c >= '!' && c <= '/') || (c >= ':' && c <= '@') || (c >= '[' && c <= '`') || (c >= '{' && c <= '~');
        }
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
