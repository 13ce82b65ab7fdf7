package app.document;

/**
 * One piece of markup a handler collects (literal text, a comment); toString writes the piece back
 * as markup text.
 */
public abstract class Token {

    @Override
    public abstract String toString();
}
