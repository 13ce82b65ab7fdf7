package app.document;

/**
 * Reads one WordprocessingML 2003 paragraph (w:p) into a new Paragraph appended to the current
 * node: w:pPr goes to the style factory's paragraph property reader, every other child to the text
 * factory, which reads the paragraph's runs and inline content.
 */
public final class LineFactory implements ReaderOptions {

	/** The factories' shared font factory (ReaderFactory.fontFactory), held for the readers built with it. */
	public final FontFactory fontFactory;

	public LineFactory(FontFactory fontFactory) {
		this.fontFactory = fontFactory;
	}

	/**
	 * Reads the paragraph element the reader is on. runProperties, when not null, are the run
	 * properties the paragraph mark starts from; the paragraph's own w:pPr/w:rPr add to them.
	 */
	public void read(ReaderContext ctx, DocProperties runProperties) {
		Paragraph paragraph = runProperties == null ? new Paragraph(ctx.getDocument())
				: new Paragraph(ctx.getDocument(), new Block(), runProperties);
		ctx.currentNode.appendChild(paragraph);
		ctx.currentNode = paragraph;

		XmlReader2 reader = ctx.getReader();
		while (reader.readChild("p", 0)) {
			if ("pPr".equals(reader.getLocalName()))
				ReaderFactory.styleFactory.readParagraphProperties(ctx, paragraph.paragraphProperties,
						paragraph.runProperties);
			else
				ReaderFactory.textFactory.read(ctx, null);
		}

		// Content readers close what they open, so the paragraph is the current node again here.
		ctx.closeNode(8);
	}
}
