package app.document;

import app.render.ByteSink;

/**
 * Writes the table writer's buffered document state (TableWriter.docState), the bytes a row with
 * no cell definitions copies out in place of a row definition.
 */
public final class ParamWriter {
    public ByteSink sink;

    public ParamWriter(ByteSink sink) {
        this.sink = sink;
    }
}
