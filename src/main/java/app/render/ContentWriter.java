package app.render;

/**
 * Writes one drawing of an HTML page as an SVG document into the given stream (HtmlPageWriter.createWriter,
 * HtmlRenderer.drawVectorBox). The writer options give the layout of the XML (newline, compact) and
 * the image mode; the filter gives the font mode; the page is the one the drawing goes into.
 */
public class ContentWriter extends SvgWriter {
	public final WriterOptions writerOptions;
	public final HtmlPageWriter page;
	public final ContentFilter filter;

	public ContentWriter(InputSource output, WriterOptions writerOptions, HtmlPageWriter page, ContentFilter filter) {
		super(new SvgDocument(new XmlWriter(output, writerOptions.newline && !writerOptions.compact),
				svgOptions(writerOptions, filter), null));
		this.writerOptions = writerOptions;
		this.page = page;
		this.filter = filter;
	}

	/** SVG options from the writer options: the filter's font mode; text is written as text elements. */
	public static SvgOptions svgOptions(WriterOptions writerOptions, ContentFilter filter) {
		SvgOptions svgOptions = new SvgOptions();
		svgOptions.mode = filter.fontMode();
		// textMode 2 would draw glyph references; text elements are the project's own choice here.
		svgOptions.textMode = 0;
		return svgOptions;
	}
}
