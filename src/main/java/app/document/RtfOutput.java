package app.document;

import app.render.CharsetInfo;

/**
 * The text of an RTF document as it is written: groups, control words (each given with its
 * backslash), their values and escaped text. A control word that ends in a letter or digit is
 * delimited by a space before text or hex data follows it.
 */
public class RtfOutput {
    /** The line break written between table entries. */
    public String lineBreak = "\r\n";
    /** Text kept back by a writer until it is flushed with writeRaw. */
    public String pendingText = "";
    /** The charset that text outside ASCII is written in; null writes it as Unicode. */
    public CharsetInfo charset;

    private final StringBuilder buffer = new StringBuilder();
    private boolean needsDelimiter;

    public final void openGroup() {
        buffer.append('{');
        needsDelimiter = false;
    }

    public final void closeGroup() {
        buffer.append('}');
        needsDelimiter = false;
    }

    /** Writes a control word or symbol such as "\\b" or "\\*\\oldcprops". */
    public final void writeKeyword(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return;
        }
        buffer.append(keyword);
        char last = keyword.charAt(keyword.length() - 1);
        needsDelimiter = Character.isLetterOrDigit(last) || last == '-';
    }

    /** Writes a control word with a number, such as "\\f3". */
    public final void writeKeywordValue(String keyword, int value) {
        writeKeyword(keyword + value);
    }

    /** Writes the control word with its value unless the value is the default and not forced. */
    public final void writeKeywordIfChanged(String keyword, int value, int defaultValue, boolean force) {
        if (force || value != defaultValue) {
            writeKeywordValue(keyword, value);
        }
    }

    /** A toggle: the bare control word when on, the word with 0 when off. */
    public final void writeBool(String keyword, boolean value) {
        writeKeyword(value ? keyword : keyword + "0");
    }

    /** A control word followed by the given value text, such as "1" or "0". */
    public final void writeFlag(String keyword, String value) {
        writeKeyword(keyword + value);
    }

    /** A group holding the control word and the escaped value, such as {\*\falt Arial}. */
    public final void writeDestination(String keyword, String value, int flags) {
        openGroup();
        writeKeyword(keyword);
        writeText(value, flags);
        closeGroup();
    }

    public final void writeText(String text) {
        writeText(text, 0);
    }

    /**
     * Writes text with backslash and braces escaped; characters outside ASCII go through the
     * charset as \'hh when it holds them, otherwise as \\uN followed by a question mark.
     */
    public final void writeText(String text, int flags) {
        if (text == null || text.isEmpty()) {
            return;
        }
        delimit();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '{' || c == '}') {
                buffer.append('\\').append(c);
            } else if (c == '\t') {
                buffer.append("\\tab ");
            } else if (c < 0x80) {
                buffer.append(c);
            } else {
                appendNonAscii(c);
            }
        }
    }

    private void appendNonAscii(char c) {
        if (charset != null) {
            String s = String.valueOf(c);
            byte[] bytes = charset.getBytes(s);
            if (bytes != null && bytes.length > 0 && s.equals(charset.getString(bytes, 0, bytes.length))) {
                for (byte b : bytes) {
                    buffer.append("\\'").append(hex(b & 0xFF));
                }
                return;
            }
        }
        buffer.append("\\u").append((int) (short) c).append('?');
    }

    /** Writes text exactly as given, with no escaping. */
    public final void writeRaw(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        buffer.append(text);
        needsDelimiter = false;
    }

    /** Writes the bytes from index from up to index to as characters, unescaped. */
    public final void rawBytes(byte[] data, int from, int to) {
        for (int i = from; i < to; i++) {
            buffer.append((char) (data[i] & 0xFF));
        }
        needsDelimiter = false;
    }

    /** Writes the bytes as two hex digits each. */
    public final void hexBytes(byte[] data) {
        delimit();
        for (byte b : data) {
            buffer.append(hex(b & 0xFF));
        }
    }

    /** Writes an int as the hex of its four bytes, low byte first. */
    public final void hexInt(int value) {
        delimit();
        for (int i = 0; i < 4; i++) {
            buffer.append(hex((value >>> (8 * i)) & 0xFF));
        }
    }

    public final void writeSpace() {
        buffer.append(' ');
        needsDelimiter = false;
    }

    /** Ends an entry of a table, such as a font or a latent style, with a semicolon. */
    public final void writeSeparator() {
        buffer.append(';');
        needsDelimiter = false;
    }

    public final void newLine() {
        writeRaw(lineBreak);
    }

    public final int length() {
        return buffer.length();
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    private void delimit() {
        if (needsDelimiter) {
            buffer.append(' ');
            needsDelimiter = false;
        }
    }

    private static String hex(int b) {
        return Character.toString(Character.forDigit(b >> 4, 16)) + Character.forDigit(b & 0xF, 16);
    }
}
