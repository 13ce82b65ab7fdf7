package app.document;

import app.render.CanvasWrapper;

/**
 * A value that writes itself into a binary record, with the length it takes there
 * (ByteArrayValue: its bytes after a one- or two-byte length).
 */
public interface WritableValue {
    /** Writes the value, its length in one byte when shortLength is set, else in two. */
    void write(CanvasWrapper out, boolean shortLength);

    /** The number of bytes the value takes when written. */
    int encodedLength();
}
