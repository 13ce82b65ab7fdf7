package app.document;

/**
 * Reads links into a compiled HTML help file, such as "x.chm::/a/b.htm" or
 * "ms-its:x.chm::/a/b.htm".
 */
public final class ChmLinkParser {
    private ChmLinkParser() {
    }

    /** The path inside the help file ("a/b.htm"), or null when the link names none. */
    public static String parse(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf("::/");
        if (index < 0 || index + 3 >= url.length()) {
            return null;
        }
        return url.substring(index + 3);
    }
}
