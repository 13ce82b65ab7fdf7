package app.document;

/**
 * Releases what a document holds for the time of one update.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /**
     * Drops the page layout built for the document (a TOC update builds one to read page numbers),
     * so that the next request builds it again over the updated tree. A build still running is
     * left alone. Reading "release" as dropping the built layout is the project's own choice.
     */
    public static void release(Document2 document) {
        if (document == null) {
            return;
        }
        LayoutPass layout = document.layoutResult;
        if (layout != null && layout.state == 1) {
            return;
        }
        PageSpec.invalidateIf(true, document);
        document.fontCache = null;
    }
}
