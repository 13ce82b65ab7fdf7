package app.document;

/**
 * A list numbering scheme that the plain-text reader recognises at the start of a line ("1.",
 * "a)", "iv.", a bullet). parse returns the numbers found and the label text, or null when the
 * line does not start with this scheme. category groups the schemes by the kind of number:
 * 1 and 2 letters, 3 roman numerals, 4 digits, 0 multi-level digits and bullets.
 */
public abstract class TokenParser {
    public final int category;
    /**
     * Set when a label need not end with its delimiter; TokenMatcher sets it on the first scheme
     * only.
     */
    public boolean lenient;
    /** Set for bullets, whose marker does not count. */
    public boolean isBullet;
    /** Set when a first value may open a nested level. */
    public boolean allowsNesting;
    /** Set when every label of the scheme is a single number. */
    public boolean simple;

    protected TokenParser(int category) {
        this.category = category;
    }

    public abstract NameLabel parse(String text);

    /** The value that follows value in the scheme, or "" when value is none of its numbers. */
    public abstract String increment(String value);

    /** True for the scheme's first value ("1", "a", "i"). */
    public abstract boolean isFirst(String value);

    /**
     * Null for null or empty text; otherwise what parse finds.
     */
    public final NameLabel match(String text) {
        return text == null || text.isEmpty() ? null : parse(text);
    }

    /**
     * True when value is a number of this scheme.
     */
    public boolean matches(String value) {
        return !increment(value).isEmpty();
    }
}
