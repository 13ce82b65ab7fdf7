package app.document;

/**
 * Gives the value that stands for an indexed value; Painter range-checks what it gives.
 */
public interface ValueProvider {
    int provide(IndexedValue value);
}
