package app.document;

/**
 * A WordprocessingML 2003 reader factory built from the paragraph and run property readers;
 * ReaderFactory hands it to each DocumentReader it creates, which holds it.
 */
public final class InlineFactory {

	public final AnnotationParser styleFactory;
	public final TextPropertyParser pageLayoutFactory;

	public InlineFactory(AnnotationParser styleFactory, TextPropertyParser pageLayoutFactory) {
		this.styleFactory = styleFactory;
		this.pageLayoutFactory = pageLayoutFactory;
	}
}
