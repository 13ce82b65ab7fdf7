package app.render;

public interface WriterFactory<T> {
}
