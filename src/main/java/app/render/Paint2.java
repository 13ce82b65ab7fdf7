package app.render;

/**
 * Takes the warnings raised while a document is drawn: level, category and message (the document
 * side's LogListener hands them on to the caller's warning callback).
 */
public interface Paint2 {
    void log(int level, int category, String message);

    /** The same with the message made from a template with one argument ({0}). */
    void logFormat(int level, int category, String template, Object arg);
}
