/*
 * Opens a named content stream on demand: every call to open allocates a new id from the counter
 * and records an entry with the stream's key in the sink. Calling open twice therefore produces
 * two streams and two entries.
 */
package app.document;

import app.render.ContentEntry;
import app.render.ContentStream;
import app.render.NamedContentStream;
import app.render.Node2;

public final class LazyContentSource implements Paragraph {
    public IdCounter source;
    public Node2 sink;
    public String name;

    public LazyContentSource(IdCounter source, Node2 sink, String name) {
        this.source = source;
        this.sink = sink;
        this.name = name;
    }

    @Override
    public final ContentStream open() {
        NamedContentStream stream = new NamedContentStream(this.name, this.source.allocateId());
        this.sink.add(new ContentEntry(stream.key));
        return stream;
    }
}
