package app.render;

/**
 * Reads the start of an input as characters for a look-ahead scan (the HTML charset sniffer) and
 * puts the input back where it was on close, so the real parse reads it from the start. The
 * encoding is the one given, else the one its byte order mark names, else UTF-8. The scan goes on
 * for at most SCAN_WINDOW characters past the last mark() once the head has ended (inHead false).
 * Both limits are the project's own choice.
 */
public final class CharReader {
    /** How many bytes of the input are looked at, at most. */
    public static final int MAX_BYTES = 65536;

    /** How far the scan may run past the last mark() outside the head. */
    public static final int SCAN_WINDOW = 1024;

    public final CharsetInfo encoding;
    public boolean inHead = true;

    private final InputSource input;
    private final long start;
    private final String text;
    private int pos;
    private int markPos;

    public CharReader(InputSource input, CharsetInfo encoding) {
        this.input = input;
        this.start = input.getPosition();
        byte[] bytes = new byte[MAX_BYTES];
        int count = 0;
        int n;
        while (count < bytes.length && (n = input.read(bytes, count, bytes.length - count)) > 0) {
            count += n;
        }
        int skip = 0;
        CharsetInfo found = encoding;
        if (count >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            skip = 3;
            if (found == null) found = CharsetInfo.getDefault();
        } else if (count >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            skip = 2;
            if (found == null) found = CharsetInfo.getInstance();
        } else if (count >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            skip = 2;
            if (found == null) found = CharsetInfo.bigEndianUnicode();
        }
        this.encoding = found != null ? found : CharsetInfo.unknown();
        this.text = this.encoding.getString(bytes, skip, count - skip);
    }

    public boolean hasNext() {
        if (pos >= text.length()) return false;
        return inHead || pos - markPos < SCAN_WINDOW;
    }

    public char next() {
        return text.charAt(pos++);
    }

    /** Steps back over the last character read. */
    public void back() {
        if (pos > 0) pos--;
    }

    /** Notes that the scan found something worth going on for: the window starts again here. */
    public void mark() {
        markPos = pos;
    }

    /** Puts the input back at the position it had when the reader was made. */
    public void close() {
        input.seek(start);
    }
}
