package app.document;

/**
 * The WordprocessingML 2003 readers' resolver (ReaderFactory builds one and hands it to the text
 * factory); it refers back to the factories' font factory, which ReaderFactory sets once both exist.
 */
public final class FontCache {

	/** The font factory this resolver belongs to. */
	public FontFactory factory;
}
