package app.document;

/**
 * File names inside an EPUB package. Content files live in the "OEBPS/" folder, next to the OPF
 * package file, so the manifest names them relative to it.
 */
public final class HtmlShared {
    public static final String CONTENT_FOLDER = "OEBPS/";

    private HtmlShared() {
    }

    /**
     * The name of the single HTML file that holds an unsplit book: the name with the characters
     * that a file name cannot hold replaced by '_', and "document" for an empty name.
     */
    public static String htmlPath(String name) {
        return safeName(name) + ".html";
    }

    /**
     * The table of contents file; relative to the package folder, or from the archive root.
     */
    public static String ncxPath(String baseName, boolean relative) {
        String fileName = safeName(baseName) + ".ncx";
        return relative ? fileName : CONTENT_FOLDER + fileName;
    }

    public static String safeName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "document";
        }
        StringBuilder safe = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean bad = c < 0x20 || c == '/' || c == '\\' || c == ':' || c == '*' || c == '?' || c == '"'
                    || c == '<' || c == '>' || c == '|' || c == '#' || c == '%';
            safe.append(bad ? '_' : c);
        }
        return safe.toString().trim();
    }
}
