/*
 * Works out the target path of an external CSS file and writes stylesheet text to it. The
 * constructor takes the path from the configured stylesheet path, adding ".css" when the name has
 * no extension. Without that path, it uses str with its extension changed to ".css", or null when
 * str is empty too. The resolver folder is the directory of the stylesheet path, or baseDir when
 * that is empty. writeContent makes sure the folder exists and writes the text to the file for
 * href.
 */
package app.document;

import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextFileWriter;

public final class StylesheetLink extends StyleSheetPart {
    public ResourceResolver cssDocument;
    public String href;
    public StylesheetLink(String str, StylesheetSettings settings) {
        String cssPath;
        String normalized = PathUtil.normalize(settings.stylesheetPath);
        this.href = normalized;
        if (StringUtil.hasText(normalized)) {
            String path = this.href;
            // a dot after the last separator, but not at the very end, means the name already has an extension
            boolean hasExtension = false;
            int length = path.length();
            while (true) {
                length--;
                if (length < 0) {
                    break;
                }
                char ch = path.charAt(length);
                if (ch != '.') {
                    // The scan stops at a path separator or ':' before finding any dot.
                    // "styles/main" gets ".css" added, "site/theme.v2" is kept, and "main."
                    // becomes "main..css" because a final dot does not count.
                    boolean atBoundary = !PathUtil.isSeparator(ch) ? ch == ':' : true;
                    if (atBoundary) {
                        break;
                    }
                } else {
                    hasExtension = length != path.length() - 1;
                    break;
                }
            }
            if (!hasExtension) {
                this.href = StringUtils.concat(this.href, ".css");
            }
        } else {
            if (StringUtil.hasText(str)) {
                this.href = PathUtil.normalize(str);
                // Here href comes from str: "page.html" becomes "page.css".
                cssPath = PathUtil.changeExtension(this.href, ".css");
            } else {
                cssPath = null;
            }
            this.href = cssPath;
        }
        String folder;
        // An empty stylesheet path, or one with no directory part such as "main.css", makes the
        // resolver use baseDir.
        if (StringUtils.areEqual(settings.stylesheetPath, "")
                || StringUtils.areEqual(folder = PathUtil.getDirectoryName(settings.stylesheetPath), "")) {
            folder = settings.baseDir;
        }
        this.cssDocument = new ResourceResolver(str, null, folder, settings.mode, "", false, true);
    }

    @Override
    public final String resolveUrl() {
        // Returns null when neither a stylesheet path nor str gave an href.
        if (this.href != null) {
            return this.cssDocument.getUrl(this.href);
        }
        return null;
    }

    @Override
    public final void writeContent(String str) {
        // The URL returned here is discarded; the file path comes from getFilePath.
        resolveUrl();
        this.cssDocument.ensureFolder();
        String path = this.cssDocument.getFilePath(this.href);
        TextFileWriter writer = new TextFileWriter(path);
        try {
            // The writer is closed in finally even when the write fails.
            writer.write(str);
        } finally {
            writer.close();
        }
    }
}
