package app.document;

import app.render.Item2;

/**
 * Reads a list of CSS tokens one at a time. next moves on and returns the token (Item2.EOF past the
 * last one); moveBack steps back one, so the next call returns the same token again.
 */
public abstract class Iterator2 {
    public abstract Item2 next();

    public abstract void moveBack();

    /**
     * The next token that is not whitespace, consumed: moveBack then steps back to it (the parser
     * skips a consumed CDO/CDC with no moveBack, and reads the ':' after a property name with a
     * second peek).
     */
    public Item2 peek() {
        Item2 item = next();
        if (item.isWhitespace()) {
            item = next();
        }
        return item;
    }
}
