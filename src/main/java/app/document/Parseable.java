package app.document;

import app.render.InputSource;

/**
 * A reader that loads one document format into the document. A reader that finds the source
 * encrypted or wrapped asks for a reload with the stream it opens instead of reading.
 */
public interface Parseable {
    /** True when the document must be loaded again from {@link #getReloadStream()}. */
    boolean needsReload();

    InputSource getReloadStream() throws Exception;

    /** Reads the source into the document. */
    void read() throws Exception;
}
