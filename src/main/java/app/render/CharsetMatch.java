package app.render;

/**
 * A matcher over a run of characters, which CharsetMatchBase hands out with its confidence: it
 * tells how many characters it holds, steps through them, and tests the current one against a
 * single character or an inclusive range.
 */
public abstract class CharsetMatch {
    /** How many characters the matcher holds. */
    public abstract int count();

    /** Whether a character is left to test. */
    public abstract boolean hasNext();

    /** Whether the current character lies between first and last, both included. */
    public abstract boolean matchRange(char first, char last);

    /** Whether the current character is ch. */
    public abstract boolean matchChar(char ch);

    /** The current character. */
    public abstract char current();
}
