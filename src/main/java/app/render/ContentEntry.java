package app.render;

/**
 * A node of a content tree that stands for one content stream, by the stream's key: each time
 * LazyContentSource opens a stream it adds one to its sink, so the sink lists the streams in the
 * order they were opened. The key is kept as the stream gives it. It has no children of its own.
 */
public final class ContentEntry extends Node2 {
    public final Object key;

    public ContentEntry(Object key) {
        this.key = key;
    }
}
