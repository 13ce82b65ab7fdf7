package app.document;

/**
 * A WordprocessingML 2003 reader factory built from the run and paragraph property readers and the
 * VML reader; ReaderFactory hands it to each DocumentReader it creates, which holds it.
 */
public final class SectionFactory {

	public final TextPropertyParser pageLayoutFactory;
	public final AnnotationParser styleFactory;
	public final VmlImporter vFactory;

	public SectionFactory(TextPropertyParser pageLayoutFactory, AnnotationParser styleFactory, VmlImporter vFactory) {
		this.pageLayoutFactory = pageLayoutFactory;
		this.styleFactory = styleFactory;
		this.vFactory = vFactory;
	}
}
