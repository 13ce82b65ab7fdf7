package app.render;

/** Makes writers configured by settings of type T. */
public interface WriterFactory<T extends WriterSettings> {
}
