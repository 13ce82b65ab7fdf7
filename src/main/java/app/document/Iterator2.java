package app.document;

import app.render.Item2;

/**
 * Reads a list of CSS tokens one at a time. next moves on and returns the token (Item2.EOF past the
 * last one); moveBack steps back one, so the next call returns the same token again.
 */
public abstract class Iterator2 {
    public abstract Item2 next();

    public abstract void moveBack();

    /** The token next would return, without moving on. */
    public Item2 peek() {
        Item2 item = next();
        moveBack();
        return item;
    }
}
