package app.document;

import app.render.PathUtil;
import java.io.File;

/**
 * Places the files an exported page refers to (a stylesheet, images) and gives the address the
 * page uses for each. Files go into folder (the page's own folder when none is given); the page
 * names them through folderAlias when it has text, else by a path relative to the page.
 */
public final class ResourceResolver {
    public final String documentPath;
    /** The second argument as the caller gives it (StylesheetLink passes null); nothing here reads it. */
    public final Object source;
    public final String folder;
    public final int mode;
    public final String folderAlias;
    public final boolean absoluteUrls;
    public final boolean createFolder;

    public ResourceResolver(String documentPath, Object source, String folder, int mode,
            String folderAlias, boolean absoluteUrls, boolean createFolder) {
        this.documentPath = documentPath;
        this.source = source;
        this.mode = mode;
        this.folderAlias = folderAlias;
        this.absoluteUrls = absoluteUrls;
        this.createFolder = createFolder;
        String dir = folder;
        if (dir == null || dir.isEmpty()) {
            dir = documentPath == null ? "" : PathUtil.parentPath(documentPath);
        }
        this.folder = dir == null ? "" : dir;
    }

    /** The file a resource of that name is written to. */
    public String getFilePath(String name) {
        return folder.isEmpty() ? name : PathUtil.join(folder, name);
    }

    /** Makes the folder the resources go into, when it is wanted and missing. */
    public void ensureFolder() {
        if (createFolder && !folder.isEmpty()) {
            new File(folder).mkdirs();
        }
    }

    /**
     * The address the page gives for a resource: under the folder alias when there is one, the
     * file's full path when absolute addresses are asked for, else the path from the page's folder.
     */
    public String getUrl(String name) {
        if (folderAlias != null && !folderAlias.isEmpty()) {
            return folderAlias.endsWith("/") ? folderAlias + name : folderAlias + "/" + name;
        }
        String path = getFilePath(name);
        if (absoluteUrls) {
            return new File(path).getAbsoluteFile().toURI().toString();
        }
        String pageDir = documentPath == null ? null : PathUtil.parentPath(documentPath);
        if (pageDir != null && !pageDir.isEmpty()) {
            String prefix = PathUtil.normalizeSeparators(pageDir);
            String full = PathUtil.normalizeSeparators(path);
            if (full.startsWith(prefix) && full.length() > prefix.length()) {
                full = full.substring(prefix.length());
                while (!full.isEmpty() && PathUtil.isSeparator(full.charAt(0))) {
                    full = full.substring(1);
                }
            }
            path = full;
        }
        return path.replace('\\', '/');
    }
}
