package app.render;

/** Reads text line by line; lines end at LF, CR or CRLF. */
public class TextSource {
    public final String text;
    public int position;

    public TextSource(String text) {
        this.text = text == null ? "" : text;
    }

    /** The next char without consuming it, or -1 at the end. */
    public final int peek() {
        return position < text.length() ? text.charAt(position) : -1;
    }

    /** The next line without its terminator, or null at the end. */
    public final String readLine() {
        if (position >= text.length()) {
            return null;
        }
        int i = position;
        while (i < text.length() && text.charAt(i) != '\n' && text.charAt(i) != '\r') {
            i++;
        }
        String line = text.substring(position, i);
        if (i < text.length() && text.charAt(i) == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
            i++;
        }
        position = Math.min(text.length(), i + 1);
        return line;
    }

    public final String readToEnd() {
        String rest = text.substring(position);
        position = text.length();
        return rest;
    }
}
