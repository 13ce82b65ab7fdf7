/*
 * Builds a ParagraphFrameBase from a line factory and an annotation parser and handler.
 */
package app.document;

public final class ParagraphFrame extends ParagraphFrameBase {
    public ParagraphFrame(LineFactory context, AnnotationParser parser, AnnotationHandler handler) {
        super(context, parser, handler);
    }
}
