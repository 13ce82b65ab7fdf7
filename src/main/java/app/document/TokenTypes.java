package app.document;

/**
 * The kinds of number a list label may carry, as patterns for one number, by category (see
 * TokenParser): lower and upper letters, lower roman numerals, digits.
 */
public final class TokenTypes {
    private TokenTypes() {
    }

    /** Category 1: one lower-case letter. */
    public static final String standard = "[a-z]";
    /** Category 2: one upper-case letter. */
    public static final String LEADER = "[A-Z]";
    /** Category 3: a lower-case roman numeral. */
    public static final String SEPARATOR = "[ivxlcdm]+";
    public static final String CLOSE_PAREN = SEPARATOR;
    /** Category 4: digits. */
    public static final String SYMBOL = "[0-9]+";
    public static final String DEFAULT = SYMBOL;

    /** Letters that are roman digits too: after the letter before them they count as letters. */
    public static final char[] LETTERS = {'i', 'v', 'x', 'l', 'c', 'd', 'm'};
}
