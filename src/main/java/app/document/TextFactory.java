package app.document;

import app.render.Key;

/**
 * Reads the content of a WordprocessingML 2003 paragraph: runs (w:r) become Text2 nodes of the
 * current node, with their w:rPr read by the run property reader; annotations go to
 * AnnotationConverter; other content elements (w:hlink, w:fldSimple, smart tags and the like) are
 * read as containers whose children are paragraph content again.
 */
public final class TextFactory {

	/** The content element names; the index is the case number in read. */
	public static final Key CONTENT_NAMES = new Key("r", "annotation", "pPr");

	/** The run child names; the index is the case number in readRun. */
	public static final Key RUN_NAMES = new Key("rPr", "t", "tab", "br", "cr", "softHyphen",
			"noBreakHyphen", "instrText", "delText");

	public final LineFactory lineFactory;
	/** The run property (w:rPr) reader. */
	public final TextPropertyParser pageLayoutFactory;
	public final PageCacheFactory pageCacheFactory;
	public final NullElementHandler shapesFactory;
	public final ShapeHolder2 mathFactory;
	public final FontCache resolver;
	/** The VML reader of the factories. */
	public final VmlImporter vFactory;

	public TextFactory(LineFactory lineFactory, TextPropertyParser pageLayoutFactory,
			PageCacheFactory pageCacheFactory, NullElementHandler shapesFactory, ShapeHolder2 mathFactory,
			FontCache resolver, VmlImporter vFactory) {
		this.lineFactory = lineFactory;
		this.pageLayoutFactory = pageLayoutFactory;
		this.pageCacheFactory = pageCacheFactory;
		this.shapesFactory = shapesFactory;
		this.mathFactory = mathFactory;
		this.resolver = resolver;
		this.vFactory = vFactory;
	}

	/**
	 * Reads the paragraph content element the reader is on. runProperties, when not null, are the
	 * properties the runs inside start from.
	 */
	public void read(ReaderContext ctx, DocProperties runProperties) {
		XmlReader2 reader = ctx.getReader();
		switch (CONTENT_NAMES.indexOf(reader.getLocalName())) {
			case 0:
				readRun(ctx, runProperties);
				break;
			case 1:
				AnnotationConverter.readAnnotation(ctx);
				break;
			case 2:
				// Paragraph properties are read by the paragraph reader, not as content.
				reader.skip();
				break;
			default: {
				String tag = reader.getLocalName();
				while (reader.readChild(tag))
					read(ctx, runProperties);
				break;
			}
		}
	}

	/**
	 * Reads the run (w:r) the reader is on: its w:rPr into a fresh property set (a copy of
	 * runProperties when given), then one Text2 per text child, each with those properties.
	 */
	public void readRun(ReaderContext ctx, DocProperties runProperties) {
		DocProperties props = runProperties == null ? new DocProperties() : (DocProperties) runProperties.copy();
		XmlReader2 reader = ctx.getReader();
		while (reader.readChild("r", 0)) {
			switch (RUN_NAMES.indexOf(reader.getLocalName())) {
				case 0:
					pageLayoutFactory.parseProperties(ctx, props);
					break;
				case 1:
				case 7:
				case 8:
					addText(ctx, reader.readText(), props);
					break;
				case 2:
					addText(ctx, "\t", props);
					reader.skip();
					break;
				case 3:
				case 4:
					// A page break (w:type="page") or column break; a plain w:br and w:cr break the line.
					String type = reader.getAttribute("type", "");
					addText(ctx, "page".equals(type) ? "\f" : "column".equals(type) ? "\u000e" : String.valueOf(ControlChars.LINE_BREAK), props);
					reader.skip();
					break;
				case 5:
					addText(ctx, "\u00ad", props);
					reader.skip();
					break;
				case 6:
					addText(ctx, "\u2011", props);
					reader.skip();
					break;
				default:
					ctx.reportUnknown(reader.getLocalName());
					reader.skip();
					break;
			}
		}
	}

	private static void addText(ReaderContext ctx, String text, DocProperties props) {
		if (text == null || text.isEmpty())
			return;
		ctx.currentNode.appendChild(new Text2(ctx.getDocument(), text, (DocProperties) props.copy()));
	}
}
