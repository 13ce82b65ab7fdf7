package app.document;

/**
 * Reads one WordprocessingML 2003 table cell (w:tc) of the row being read into a new CellNode:
 * the w:tcPr children go to the run property reader, which keeps the ones that apply to the cell it
 * finds among the parents (w:gridSpan); paragraphs, nested tables and annotations are read as the
 * cell's block content.
 */
public final class NotesFactory {

	public final LineFactory lineFactory;
	/** The paragraph property reader; its run property reader takes the w:tcPr children. */
	public final AnnotationParser styleFactory;
	public final AnnotationHandler headerFactory;

	public NotesFactory(LineFactory lineFactory, AnnotationParser styleFactory, AnnotationHandler headerFactory) {
		this.lineFactory = lineFactory;
		this.styleFactory = styleFactory;
		this.headerFactory = headerFactory;
	}

	/** Reads the w:tc the reader is on; the cell is closed again when its end is reached. */
	public void read(ReaderContext ctx) {
		CellNode cell = new CellNode(ctx.getDocument());
		ctx.currentNode.appendChild(cell);
		ctx.currentNode = cell;

		XmlReader2 reader = ctx.getReader();
		while (reader.readChild("tc", 0)) {
			switch (reader.getLocalName()) {
				case "tcPr": {
					DocProperties unused = new DocProperties();
					while (reader.readChild("tcPr", 0))
						styleFactory.runContentHandler.parseProperty(ctx, unused, false);
					break;
				}
				case "p":
					lineFactory.read(ctx, null);
					break;
				case "tbl":
					TableReader.beginTable(ctx);
					break;
				case "annotation":
					AnnotationConverter.readAnnotation(ctx);
					break;
				default: {
					// Anything else in a cell is reported and passed over.
					ctx.reportUnknown(reader.getLocalName());
					reader.skip();
					break;
				}
			}
		}

		ctx.closeNode(7);
	}
}
