package app.document;

import app.render.ByteSink;

/**
 * Resolves a stream by its URI (SourceResolver finds it among the document's parts).
 * ContentResolver, the conversion's box resolver, is also one: it leaves getStream to its
 * subclasses.
 */
public abstract class ResolverBase {

    /** The stream the URI names. */
    public abstract ByteSink getStream(Uri uri);
}
