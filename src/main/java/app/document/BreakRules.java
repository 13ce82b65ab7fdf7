package app.document;

/**
 * East Asian line-breaking rules (kinsoku) as LineBreaker2 asks them, over the character classes of
 * CharClassifier (1 opening brackets, 2 closing brackets, 3 hyphens, 4 terminal punctuation, 5
 * middle dots, 6 full stops, 7 commas, 8 inseparable dashes and ellipses, 9 iteration marks, 10
 * the prolonged sound mark, 11 small kana). A line may not start with a closing bracket, hyphen,
 * terminal punctuation, middle dot, full stop, comma or iteration mark, and may not end with an
 * opening bracket; two like inseparable characters stay together; full stops and commas may hang
 * past the line end. The prolonged sound mark and small kana may start a line (the rules' normal
 * level, not the strict one): the project's own choice, since a style names no level.
 */
public final class BreakRules {

    /** The one rule set every style takes. */
    public static final BreakRules DEFAULT = new BreakRules();

    /** The rules a line in this style breaks by; null without a style. */
    public static BreakRules forStyle(RunStyle style) {
        return style == null ? null : DEFAULT;
    }

    /** True when no line may start with the character. */
    public static boolean isNoStart(char c) {
        switch (CharClassifier.classify(c)) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
                return true;
            default:
                return false;
        }
    }

    /** True when no line may end with the character. */
    public static boolean isNoEnd(char c) {
        return CharClassifier.classify(c) == 1;
    }

    /** True when the node is East Asian punctuation (classes 1 to 8). */
    public static boolean isPunctuation(BoxItem2 node) {
        int category = CharClassifier.getCharCategory(node);
        return category >= 1 && category <= 8;
    }

    /**
     * Moves the cursor one character back; with skipSpaces it goes on over whitespace. False when
     * there is no character before it (with skipSpaces: no character that is not whitespace).
     */
    public static boolean stepBack(RangeCursor cursor, boolean skipSpaces) {
        if (!cursor.movePrevious()) {
            return false;
        }
        while (skipSpaces && Character.isWhitespace(cursor.charAt())) {
            if (!cursor.movePrevious()) {
                return false;
            }
        }
        return true;
    }

    /** Moves the cursor one character on; false at the end. */
    public static boolean stepForward(RangeCursor cursor) {
        return cursor.moveNext();
    }

    /**
     * True when the rules forbid a break before the cursor's character: it may not start a line,
     * or the character before it may not end one.
     */
    public boolean isProhibited(RangeCursor cursor) {
        if (isNoStart(cursor.charAt())) {
            return true;
        }
        RangeCursor before = new RangeCursor(cursor);
        if (before.movePrevious()) {
            char previous = before.charAt();
            return isNoEnd(previous) || isInseparable(previous, cursor.charAt());
        }
        return false;
    }

    /** True when a break before the cursor's character is allowed. */
    public boolean allowsBreakAt(RangeCursor cursor) {
        return !isProhibited(cursor);
    }

    /** True when a break after the cursor's character is allowed. */
    public boolean allowsBreakAfter(RangeCursor cursor) {
        char current = cursor.charAt();
        if (isNoEnd(current)) {
            return false;
        }
        RangeCursor after = new RangeCursor(cursor);
        if (after.moveNext()) {
            char next = after.charAt();
            return !isNoStart(next) && !isInseparable(current, next);
        }
        return true;
    }

    /** True when the cursor's character may hang past the line end: a full stop or a comma. */
    public boolean isHangable(RangeCursor cursor) {
        int category = CharClassifier.classify(cursor.charAt());
        return category == 6 || category == 7;
    }

    /** True when the characters at the two positions form an inseparable pair (as "——" or "……"). */
    public boolean isPair(TextCursor first, TextCursor second) {
        return isInseparable(first.currentChar(), second.currentChar());
    }

    private static boolean isInseparable(char first, char second) {
        return first == second && CharClassifier.classify(first) == 8;
    }
}
