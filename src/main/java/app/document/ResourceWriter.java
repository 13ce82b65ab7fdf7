package app.document;

/**
 * Base of the writers that save the files an exported page refers to (FrameFileWriter: the pages
 * of a frameset). A file goes into the zip container when one is set; otherwise into folder (the
 * folder of documentPath when none is given), which needs a document saved to a file: saved to a
 * stream, there is no folder and ensureOutputFolder fails with streamMessage. The arguments come in
 * the order ResourceResolver takes its own (path, source, folder, ..., folderAlias, absoluteUrls,
 * createFolder); a ResourceResolver places the files.
 */
public abstract class ResourceWriter {
    /** Where the files go: the folder, and each file's path in it. */
    public final ResourceResolver resolver;
    public SpanList zipcontainer;
    public final String streamMessage;

    public ResourceWriter(String documentPath, SpanList zipcontainer, String folder, String folderAlias,
            String streamMessage, boolean absoluteUrls, boolean createFolder) {
        // No mode: the resolver only keeps it for the caller, and nothing here reads it.
        this.resolver = new ResourceResolver(documentPath, null, folder, 0, folderAlias, absoluteUrls, createFolder);
        this.zipcontainer = zipcontainer;
        this.streamMessage = streamMessage;
    }

    /** Fails when there is no folder to write into; makes it when asked to and missing. */
    public final void ensureOutputFolder() {
        if (resolver.folder.isEmpty() && resolver.documentPath == null) {
            throw new IllegalStateException(streamMessage);
        }
        resolver.ensureFolder();
    }

    /** The file a resource of that name is written to. */
    public final String resolvePath(String name) {
        return resolver.getFilePath(name);
    }
}
