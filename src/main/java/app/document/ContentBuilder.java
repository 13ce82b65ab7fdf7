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
     * run sink. The styles, numbering and section handlers are not made here (nothing in the
     * tree builds them yet), so they stay null.
     */
    public static Source build(app.render.PackageReader packageParts, app.render.PackagePart mainPart,
            Document2 document, ContentHandler handler, NestingState nestingState) {
        return new Source(packageParts, mainPart, document, handler, nestingState, null, Readers.blockContent, null,
                null);
    }
}
