package app.document;

/** Helpers of the HTML import for attribute values. */
public final class HtmlUtil {
    private HtmlUtil() {
    }

    /**
     * A URL attribute (href, src, data) as a URL: HTML white space around it removed, and the tabs
     * and line breaks inside it, which URL parsing drops, taken out; null gives "".
     */
    public static String cleanUrl(String url) {
        if (url == null) {
            return "";
        }
        int start = 0;
        int end = url.length();
        while (start < end && HtmlChars.isWhitespace(url.charAt(start))) {
            start++;
        }
        while (end > start && HtmlChars.isWhitespace(url.charAt(end - 1))) {
            end--;
        }
        StringBuilder sb = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = url.charAt(i);
            if (c != '\t' && c != '\n' && c != '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
