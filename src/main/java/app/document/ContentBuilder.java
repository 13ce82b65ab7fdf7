package app.document;

/**
 * Adds nothing to BlockReader; all behaviour is inherited.
 */
public final class ContentBuilder extends BlockReader {

	public ContentBuilder(RunSink parent, PPrChangeReader pprReader, ReaderOptions options) {
		super(parent, pprReader, options);
	}

    /**
     * The reader of a package's main document part, with the shared block content reader as its
     * run sink. Its styles and numbering handlers read pPr with the shared paragraph property
     * reader (ElementKind.PARAGRAPH) and rPr with ReaderFactory's run-properties reader, as the
     * readers ReaderFactory wires up do; picture bullets go to a VML importer. DocxBodyReader.readStyles
     * throws on a null styles or numbering handler, so neither is left null.
     */
    public static Source build(app.render.PackageReader packageParts, app.render.PackagePart mainPart,
            Document2 document, ContentHandler handler, NestingState nestingState) {
        return new Source(packageParts, mainPart, document, handler, nestingState,
                new StyleDefaultsWriter(ElementKind.PARAGRAPH, ReaderFactory.pageLayoutFactory), Readers.blockContent,
                new NumberingXmlParser(ElementKind.PARAGRAPH, ReaderFactory.pageLayoutFactory, new VmlImporter()),
                new SectionChildHandler());
    }
}
