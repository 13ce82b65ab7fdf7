package app.render;

/** Makes writers with settings of type T. */
public interface WriterFactory<T extends WriterSettings> {
    /** The settings new writers get when none are given. */
    T defaultSettings();
}
