package app.document;

/**
 * A WordprocessingML 2003 reader factory built from the paragraph property reader and the font
 * factory; ReaderFactory hands it to the header factory and the text factory, which hold it.
 */
public final class PageCacheFactory {

	public final AnnotationParser styleFactory;
	public final FontFactory fontFactory;

	public PageCacheFactory(AnnotationParser styleFactory, FontFactory fontFactory) {
		this.styleFactory = styleFactory;
		this.fontFactory = fontFactory;
	}
}
