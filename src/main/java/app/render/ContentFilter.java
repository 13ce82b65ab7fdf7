package app.render;

/**
 * What a page's content writer (ContentWriter) keeps of an embedded drawing's text. With dropText
 * set the drawing is written without its glyphs (SVG font mode 1, which writes no fonts and drops
 * glyphs); without it the glyphs are written as outlines in the drawing itself (SVG font mode 2), so
 * the drawing needs none of the page's fonts. Which font mode each setting takes is the project's
 * own choice: HtmlPageWriter hands in false, the drawing keeps all its text.
 */
public final class ContentFilter {
	public final boolean dropText;

	public ContentFilter(boolean dropText) {
		this.dropText = dropText;
	}

	/** The SVG font mode (SvgOptions.mode) this filter gives. */
	public final int fontMode() {
		return dropText ? 1 : 2;
	}
}
