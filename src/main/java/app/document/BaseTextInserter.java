package app.document;

/**
 * Base of the text inserters (DocumentTextInserter for document contexts): holds the companion
 * readers an inserter is built with; each subclass says which extra keywords it handles, what a
 * context begins with, and how its footnotes and comments are created.
 */
public abstract class BaseTextInserter {

	public final NodeVisitor target;
	/** The run property reader. */
	public final TextPropertyParser textPropertyParser;
	public final ParagraphParser paragraphParser;
	public final StyleRecord styleSystem;
	public final ShapeHolder2 mathReader;
	public final FieldParser fieldParser;
	/** The VML reader. */
	public final RtfMarker2 shapeReader;

	protected BaseTextInserter(NodeVisitor target, TextPropertyParser textPropertyParser,
			ParagraphParser paragraphParser, StyleRecord styleSystem, ShapeHolder2 mathReader,
			FieldParser fieldParser, RtfMarker2 shapeReader) {
		this.target = target;
		this.textPropertyParser = textPropertyParser;
		this.paragraphParser = paragraphParser;
		this.styleSystem = styleSystem;
		this.mathReader = mathReader;
		this.fieldParser = fieldParser;
		this.shapeReader = shapeReader;
	}

	/** Whether this inserter reads the given keyword itself (into flags). */
	public abstract boolean handlesElement(String keyword, ReaderContext sink, DocProperties flags);

	/** Called when a context starts, before its content is read. */
	public abstract void onBegin(ReaderContext sink);

	/** Creates the footnote of a footnote group. */
	public abstract Footnote createFootnote(ReaderContext sink, int groupDepth, int switchFlags, DocProperties flags);

	/** Creates the comment of an annotation group. */
	public abstract CommentAnnotation createComment(ReaderContext sink, DocProperties flags);
}
