package app.document;

/**
 * Base of ParagraphFrame: holds the frame context and the two readers a paragraph frame is built
 * with, as NotesFactory holds its paragraph property reader and annotation handler. ParagraphFrame
 * passes all three through; nothing in the tree creates a ParagraphFrame or reads these yet.
 */
public abstract class ParagraphFrameBase {
    public final LineFactory context;
    /** The paragraph property reader. */
    public final AnnotationParser parser;
    public final AnnotationHandler handler;

    public ParagraphFrameBase(LineFactory context, AnnotationParser parser, AnnotationHandler handler) {
        this.context = context;
        this.parser = parser;
        this.handler = handler;
    }
}
