package app.render;

/** Tells the kinds of link text apart and joins an address with its anchor. */
public final class LinkUtil {
    private LinkUtil() {
    }

    /**
     * True for an absolute URL: a scheme of two or more letters, digits, '+', '-' or '.', starting
     * with a letter, then ':'. A one-letter scheme is a drive ("C:"), not a URL.
     */
    public static boolean isUrl(String link) {
        if (!UrlUtil.hasScheme(link)) {
            return false;
        }
        String text = link.trim();
        return text.indexOf(':') + 1 < text.length();
    }

    /** True for a path on a drive, such as "C:\docs\a.doc" or "d:/a.png". */
    public static boolean isLocalPath(String link) {
        if (link == null) {
            return false;
        }
        String text = link.trim();
        return text.length() >= 3 && Character.isLetter(text.charAt(0)) && text.charAt(1) == ':'
                && (text.charAt(2) == '\\' || text.charAt(2) == '/');
    }

    /** True for a path on a network share, such as "\\server\share\a.doc". */
    public static boolean isNetworkPath(String link) {
        if (link == null) {
            return false;
        }
        String text = link.trim();
        return text.length() > 2 && (text.startsWith("\\\\") || text.startsWith("//"));
    }

    /** The address followed by "#" and the anchor; without an anchor, the address alone. */
    public static String joinAnchor(String address, String anchor) {
        String base = address == null ? "" : address;
        if (anchor == null || anchor.isEmpty()) {
            return base;
        }
        return base + "#" + anchor;
    }

    /**
     * True when the text from start to end is a destination in angle brackets, "<...>": it
     * starts with '<' and ends with '>'.
     */
    public static boolean isEmptyRange(String text, int start, int end) {
        return end - start >= 2 && text.charAt(start) == '<' && text.charAt(end - 1) == '>';
    }
}
