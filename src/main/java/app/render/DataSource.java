package app.render;

/**
 * Bytes that can be opened as a stream as often as needed.
 */
public interface DataSource {
    /** A new stream over the bytes, positioned at the start. */
    InputSource openStream();

    int length();
}
