package app.document;

import app.render.PathUtil;
import java.io.File;

/**
 * Base of the writers that save the files an exported page refers to (FrameFileWriter: the pages
 * of a frameset). A file goes into the zip container when one is set; otherwise into folder (the
 * folder of documentPath when none is given), which needs a document saved to a file: saved to a
 * stream, there is no folder and ensureOutputFolder fails with streamMessage. The arguments come in
 * the order ResourceResolver takes its own (path, source, folder, ..., folderAlias, absoluteUrls,
 * createFolder).
 */
public abstract class ResourceWriter {
    public final String documentPath;
    public SpanList zipcontainer;
    public final String folder;
    public final String folderAlias;
    public final String streamMessage;
    public final boolean absoluteUrls;
    public final boolean createFolder;

    public ResourceWriter(String documentPath, SpanList zipcontainer, String folder, String folderAlias,
            String streamMessage, boolean absoluteUrls, boolean createFolder) {
        this.documentPath = documentPath;
        this.zipcontainer = zipcontainer;
        this.folderAlias = folderAlias;
        this.streamMessage = streamMessage;
        this.absoluteUrls = absoluteUrls;
        this.createFolder = createFolder;
        String dir = folder;
        if (dir == null || dir.isEmpty()) {
            dir = documentPath == null ? "" : PathUtil.parentPath(documentPath);
        }
        this.folder = dir == null ? "" : dir;
    }

    /** Fails when there is no folder to write into; makes it when asked to and missing. */
    public final void ensureOutputFolder() {
        if (folder.isEmpty() && documentPath == null) {
            throw new IllegalStateException(streamMessage);
        }
        if (createFolder && !folder.isEmpty()) {
            new File(folder).mkdirs();
        }
    }

    /** The file a resource of that name is written to. */
    public final String resolvePath(String name) {
        return folder.isEmpty() ? name : PathUtil.join(folder, name);
    }
}
