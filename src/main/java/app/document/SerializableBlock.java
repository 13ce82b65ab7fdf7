/*
 * Writes a block as a named stream: writeBody fills a fresh in-memory sink through a
 * CanvasWrapper, and the sink is then added to the storage under getName().
 */
package app.document;

import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.OleStorage;

public abstract class SerializableBlock {
    public abstract void writeBody(CanvasWrapper writer);

    public final void writeTo(OleStorage store) {
        ByteSink sink = new ByteSink(0);
        writeBody(new CanvasWrapper(sink));
        store.addStream(getName(), sink);
    }

    public abstract String getName();
}
