package app.document;

import app.render.CanvasWrapper;

/**
 * A record of a binary file that writes itself and knows how many bytes it takes.
 */
public interface SizedRecord {
    /** Writes the record; compact selects the short length prefix. */
    void write(CanvasWrapper writer, boolean compact);

    int getSize();
}
