package app.document;

/**
 * Reads one kind of element, with its content, from the reader context's current reader into the
 * document being built (a paragraph mark, a block's content, a shape).
 */
public interface RunSink {
    void read(ReaderContext context);
}
