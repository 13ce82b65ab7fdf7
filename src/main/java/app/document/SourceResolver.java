package app.document;

import app.render.ByteSink;
import app.render.UriUtil;

/**
 * Resolves streams by URI from the document's parts.
 */
public final class SourceResolver extends ResolverBase {
	public GlobalFormat document;

	public SourceResolver(GlobalFormat document) {
		this.document = document;
	}

	/**
	 * Gets stream by URI.
	 *
	 * @param uri uri to get.
	 * @return stream.
	 */
	@Override public final ByteSink getStream(Uri uri) {
		// The URI is normalized before lookup, so spellings that normalize alike resolve to the
		// same part.
		String userUri = UriUtil.normalize(uri.getValue());
		return document.parts.get(userUri).stream;
	}
}
