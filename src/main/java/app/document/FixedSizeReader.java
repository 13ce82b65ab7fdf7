package app.document;

import app.render.ByteReader;

/** Reads values that each take the same number of bytes (recordSize) from a store. */
public abstract class FixedSizeReader<T extends Value> {
    public final int recordSize;

    protected FixedSizeReader(int recordSize) {
        this.recordSize = recordSize;
    }

    /** Reads one value, consuming recordSize bytes. */
    public abstract Value readValue(ByteReader store);
}
