package app.document;

import app.render.CanvasWrapper;

public interface SourceListener {
    /**
     * Receives the offscreen canvas wrapper on each update.
     */
    void update(CanvasWrapper offscreen);
}
