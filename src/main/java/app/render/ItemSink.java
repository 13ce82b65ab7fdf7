package app.render;

/** A layout item that takes the text runs it is made of. */
public interface ItemSink {
    void accept(RunItem run);
}
