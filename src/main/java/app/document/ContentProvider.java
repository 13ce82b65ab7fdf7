/*
 * Chooses the handler for a field source by its format id. Unsupported formats give null. Ids 55
 * and 67 get a TitleFinder over the segment items, and any other supported id gets a
 * ConnectorRenderer that also receives both documents.
 */
package app.document;

/** Creates the content handler that fits the source's format. */
public final class ContentProvider implements Buildable {
	public FieldState source;

	public ContentProvider(FieldState source) {
		super();
		this.source = source;
	}

	@Override
	public final Handler3 build() {
		if (FileOpener.isSupported(source.getFormatId()) == 0) {return null;}
		// The result is marked only after the support check passes.
		source.setResultOnce(true);
		int formatId = source.getFormatId();
		boolean isDocx = formatId == 55 || formatId == 67;
		if (isDocx) {
			return new TitleFinder(source.segmentSet.items);
		} else {
			return new ConnectorRenderer(source.segmentSet.items,
					source.ownerDocument, source.secondaryDocument);
		}
	}
}
