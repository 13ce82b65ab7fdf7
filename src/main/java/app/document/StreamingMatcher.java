package app.document;

/**
 * Matches a complex selector against elements handed in one at a time, in document order, as a
 * reader meets them. level is the match options handed to each compound selector.
 */
public abstract class StreamingMatcher {
    public final ComplexSelector selector;
    public final int level;

    protected StreamingMatcher(ComplexSelector selector, int level) {
        this.selector = selector;
        this.level = level;
    }

    /** Takes the next element; true when the whole selector matches at it. */
    public abstract boolean advance(LocaleTree node);

    /** Forgets the elements seen so far. */
    public abstract void reset();
}
