package app.document;

import app.render.CanvasWrapper;

/**
 * A piece of an embedded OLE object's stored form that writes itself to a stream (HeaderWriter
 * writes the OLE 1 header: version 0x0501 and the format id).
 */
public abstract class OlePresentation {
    public abstract void write(CanvasWrapper writer);
}
