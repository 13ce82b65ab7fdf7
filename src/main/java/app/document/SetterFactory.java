package app.document;

/**
 * Makes the entries of a plex being written from their int values: each entry writes itself in
 * entrySize bytes (a SourceListener), as ByteSetterFactory's one-byte values do.
 */
public abstract class SetterFactory {
    /** The bytes each entry takes. */
    public final int entrySize;

    protected SetterFactory(int entrySize) {
        this.entrySize = entrySize;
    }

    /** The entry for value. */
    public abstract Object createElement(int value);
}
