package app.document;

import app.render.CanvasWrapper;

public interface SourceListener {
    /**
     * Writes the entry, as stored in its plex, to the writer.
     */
    void writeTo(CanvasWrapper offscreen);
}
