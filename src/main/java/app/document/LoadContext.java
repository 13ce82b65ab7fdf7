package app.document;

/**
 * The context a document was loaded in: the load options hand it to the document
 * (Document2.loadContext) and a content handler copies it from another. A document loaded without
 * one answers DEFAULT (Document2.getLoadContext).
 */
public final class LoadContext {
    public static final LoadContext DEFAULT = new LoadContext();
}
