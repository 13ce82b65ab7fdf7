package app.render;

/**
 * The scanner FormatDetector looks at a document's bytes through while it guesses the format.
 * Byte checks (matches, matchesPrefix, find) only peek: the input stays where it was. read() takes
 * the next byte as a character, or, in text mode, the next character decoded with charset; position
 * follows what read, unread and skipBlanks consume. A check that reads the input directly moves it
 * on its own: mark() and commit() put the input back at position, rewind() back at the mark.
 */
public final class DocumentReader {
    public InputSource input;
    public CharsetInfo charset;
    /** The offset in input the reader has reached. */
    public long position;
    /** Characters are decoded with charset instead of being taken a byte each. */
    public boolean textMode;

    private final long start;
    private long markPosition;
    private long previousPosition = -1;
    private char pendingLow;

    public DocumentReader(InputSource input, CharsetInfo charset) {
        this.input = input;
        this.charset = charset;
        this.start = input.getPosition();
        this.position = this.start;
        this.markPosition = this.start;
    }

    /** Puts the input back at position and marks it: the place a check starts from and rewind() returns to. */
    public void mark() {
        sync();
        this.markPosition = this.position;
    }

    /** Goes back to the mark. */
    public void rewind() {
        this.position = this.markPosition;
        sync();
    }

    /** Takes position (and textMode) as they are now: the input moves there and it becomes the mark. */
    public void commit() {
        sync();
        this.markPosition = this.position;
    }

    /** Gives the input back at the place the reader started from. */
    public void release() {
        this.position = this.start;
        this.markPosition = this.start;
        sync();
    }

    public boolean hasMore() {
        return this.pendingLow != 0 || this.input.getPosition() < this.input.getLength();
    }

    /** The next character; '\uFFFF' at the end of the data. */
    public char read() {
        if (this.pendingLow != 0) {
            char low = this.pendingLow;
            this.pendingLow = 0;
            return low;
        }
        this.previousPosition = this.position;
        if (!this.textMode) {
            int b = this.input.readByte();
            if (b < 0) {
                return '\uFFFF';
            }
            this.position++;
            return (char) (b & 0xFF);
        }
        byte[] bytes = new byte[4];
        int count = 0;
        String decoded = "";
        while (count < 4) {
            int b = this.input.readByte();
            if (b < 0) {
                break;
            }
            bytes[count++] = (byte) b;
            decoded = this.charset.getString(bytes, 0, count);
            if (decoded.length() > 0 && decoded.charAt(decoded.length() - 1) != '\uFFFD') {
                break;
            }
        }
        if (count == 0) {
            return '\uFFFF';
        }
        if (decoded.length() == 0 || decoded.charAt(decoded.length() - 1) == '\uFFFD') {
            // Bytes that make no character: the first one stands for a replacement character.
            count = 1;
            decoded = "\uFFFD";
        }
        this.position += count;
        this.input.seek(this.position);
        if (decoded.length() > 1 && Character.isHighSurrogate(decoded.charAt(0))) {
            this.pendingLow = decoded.charAt(1);
        }
        return decoded.charAt(0);
    }

    /** Steps back over the character read last. */
    public void unread() {
        if (this.previousPosition < 0) {
            throw new IllegalStateException("Nothing to unread.");
        }
        this.pendingLow = 0;
        this.position = this.previousPosition;
        this.previousPosition = -1;
        sync();
    }

    /** Moves past white space bytes. */
    public void skipBlanks() {
        sync();
        while (true) {
            int b = this.input.readByte();
            if (b != ' ' && b != '\t' && b != '\r' && b != '\n') {
                break;
            }
            this.position++;
        }
        sync();
    }

    /** Whether the data at position starts with signature. */
    public boolean matches(byte[] signature) {
        sync();
        try {
            for (byte expected : signature) {
                int b = this.input.readByte();
                if (b < 0 || (byte) b != expected) {
                    return false;
                }
            }
            return true;
        } finally {
            sync();
        }
    }

    /** Whether the data at position starts with the characters of prefix, each one byte. */
    public boolean matchesPrefix(String prefix) {
        return matches(asciiBytes(prefix));
    }

    /** Whether text, each character one byte, occurs in the data from position on. */
    public boolean find(String text) {
        byte[] pattern = asciiBytes(text);
        sync();
        try {
            byte[] window = new byte[pattern.length];
            int filled = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = this.input.read(buffer, 0, buffer.length)) > 0) {
                for (int i = 0; i < n; i++) {
                    if (filled < window.length) {
                        window[filled++] = buffer[i];
                    } else {
                        System.arraycopy(window, 1, window, 0, window.length - 1);
                        window[window.length - 1] = buffer[i];
                    }
                    if (filled == window.length && java.util.Arrays.equals(window, pattern)) {
                        return true;
                    }
                }
            }
            return pattern.length == 0;
        } finally {
            sync();
        }
    }

    private void sync() {
        this.pendingLow = 0;
        this.input.seek(this.position);
    }

    private static byte[] asciiBytes(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }
}
