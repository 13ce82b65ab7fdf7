package app.render;

import java.io.File;

/** Small checks used by the XML classes. */
public final class XmlNames {
    private XmlNames() {
    }

    public static boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isPresent(String s) {
        return hasText(s);
    }

    /** True for text made only of XML white space (space, tab, CR, LF). */
    public static boolean isWhitespaceText(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean usesBackslash() {
        return File.separatorChar == '\\';
    }

    public static boolean isWindows() {
        String os = System.getProperty("os.name", "");
        return os.toLowerCase(java.util.Locale.ROOT).startsWith("windows");
    }
}
