package app.document;

/**
 * Adds nothing to BlockReader; all behaviour is inherited.
 */
public final class ContentBuilder extends BlockReader {

	public ContentBuilder(RunSink parent, PPrChangeReader pprReader, ReaderOptions options) {
		super(parent, pprReader, options);
	}

}
