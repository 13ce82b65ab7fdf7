package app.render;

public abstract class StreamReaderBase {
}
