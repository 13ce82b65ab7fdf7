package app.document;

import app.render.InputSource;

/** A named stream of an OLE object's storage. */
public final class OleStream {
    public final String name;
    public final InputSource stream;

    public OleStream(String name, InputSource stream) {
        this.name = name;
        this.stream = stream;
    }
}
