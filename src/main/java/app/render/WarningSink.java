package app.render;

/** Receives rendering warnings: a severity, a category and a message with {n} placeholders. */
public interface WarningSink {
    void report(int severity, int category, String format, Object... args);
}
