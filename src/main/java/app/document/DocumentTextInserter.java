package app.document;

/**
 * Text inserter for document contexts.
 * Creates footnotes and comments and starts tables.
 */
public final class DocumentTextInserter extends BaseTextInserter {

    /**
     * Creates a new inserter with all
     * companion components wired.
     */
    public DocumentTextInserter(
            NodeVisitor target, TextPropertyParser TextPropertyParser, ParagraphParser paragraphParser, StyleRecord styleSystem, ShapeHolder2 StyleElement5, FieldParser StyleDecorationBase, RtfMarker2 Fill6) {
        super(target, TextPropertyParser, paragraphParser, styleSystem, StyleElement5, StyleDecorationBase, Fill6);
    }

    /** Reports that no extra keywords are handled here. */
    @Override
    public final boolean handlesElement(String keyword, ReaderContext sink, DocProperties Graph7) {
        // Document does not handle custom keywords
        return false;
    }

    /**
     * Every document context begins by starting a table.
     */
    @Override
    public final void onBegin(ReaderContext sink) {
        TableReader.beginTable(sink);
    }

    /**
     * The footnote is registered with the sink before it is returned.
     */
    @Override
    public final Footnote createFootnote(
            ReaderContext sink, int groupDepth, int switchFlags, DocProperties flags) {
        Footnote annotation = new Footnote(sink.getDocument(), switchFlags, true, null, flags);
        ReaderOptions options = ReaderFactory.lineFactory;
        sink.registerFootnote(annotation);
        return annotation;
    }

    /**
     * The comment is read entirely from the given flags and sink.
     */
    @Override
    public final CommentAnnotation createComment(ReaderContext sink, DocProperties flags) {
        return AnnotationConverter.readComment(flags, sink);
    }
}
