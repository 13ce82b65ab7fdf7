package app.document;

import app.render.InputSource;
import app.render.Key;

/**
 * Splits RTF into tokens, one per {@link #nextToken()} call, into {@link #token}. Text runs keep
 * their bytes (a hex escape adds one byte) for decoding with the code page. After a Unicode
 * character (the u control word) a reader skips its fallback characters, as many as the uc word
 * gives: it sets skipRemaining and skipping, reads on, and calls {@link #endSkip()}; while
 * skipping each character, escape or control word counts one, and a group brace ends the skip.
 */
public abstract class RtfTokenizerBase {
    /** The uc control word sets the skip count, u gives a Unicode character. */
    public static final Key UNICODE_WORDS = new Key("\\uc", "\\u");

    public final InputSource input;
    public RtfToken token = new RtfToken();
    /** A spare token that skipped characters are read into. */
    public RtfToken scratch = new RtfToken();
    /** The number of fallback characters after a u control word, set by uc; 1 by default. */
    public int unicodeSkip = 1;
    public int skipRemaining;
    public boolean skipping;
    private final int[] pushedBack = new int[2];
    private int pushedCount;

    public RtfTokenizerBase(InputSource input) {
        this.input = input;
    }

    private int read() {
        if (pushedCount > 0) {
            return pushedBack[--pushedCount];
        }
        return input.readByte();
    }

    private void unread(int c) {
        pushedBack[pushedCount++] = c;
    }

    private static int hexValue(int c) {
        return Character.digit(c, 16);
    }

    public final void endSkip() {
        skipping = false;
        skipRemaining = 0;
    }

    /** Reads the next token into {@link #token}; at the end of the input its type is END. */
    public final void nextToken() {
        RtfToken t = token;
        int c = read();
        while (c == '\r' || c == '\n') {
            c = read();
        }
        if (c < 0) {
            t.setType(RtfToken.END);
            endSkip();
            return;
        }
        if (c == '{' || c == '}') {
            if (skipping) {
                // A brace ends the skip and is read again as the next token.
                unread(c);
                t.setType(RtfToken.END);
                endSkip();
                return;
            }
            t.setType(c == '{' ? RtfToken.GROUP_START : RtfToken.GROUP_END);
            return;
        }
        if (c == '\\') {
            readControl(t);
        } else {
            t.setType(RtfToken.TEXT);
            t.data.write(c);
            // While skipping, each character is a token of its own so that it counts once.
            while (!skipping) {
                c = read();
                if (c < 0 || c == '\\' || c == '{' || c == '}' || c == '\r' || c == '\n') {
                    if (c >= 0) {
                        unread(c);
                    }
                    break;
                }
                t.data.write(c);
            }
        }
        if (skipping && --skipRemaining <= 0) {
            skipRemaining = 0;
        }
    }

    private void readControl(RtfToken t) {
        int c = read();
        if (c == '\'') {
            t.setType(RtfToken.TEXT);
            int hi = hexValue(read());
            int lo = hexValue(read());
            if (hi >= 0 && lo >= 0) {
                t.data.write(hi << 4 | lo);
            }
            return;
        }
        t.setType(RtfToken.CONTROL_WORD);
        if (c < 0) {
            t.keyword = "\\";
            return;
        }
        if (!Character.isLetter(c)) {
            // A control symbol such as \~ or \{, or a line break written as backslash and newline.
            t.keyword = c == '\r' || c == '\n' ? "\\par" : "\\" + (char) c;
            return;
        }
        StringBuilder word = new StringBuilder("\\");
        while (c >= 0 && Character.isLetter(c)) {
            word.append((char) c);
            c = read();
        }
        t.keyword = word.toString();
        boolean negative = c == '-';
        if (negative) {
            c = read();
        }
        if (c >= '0' && c <= '9') {
            int value = 0;
            while (c >= '0' && c <= '9') {
                value = value * 10 + (c - '0');
                c = read();
            }
            t.hasParameter = true;
            t.paramCount = 1;
            t.parameter = negative ? -value : value;
        } else if (negative) {
            // A minus sign without digits is not part of the word.
            if (c >= 0) {
                unread(c);
            }
            unread('-');
            c = ' ';
        }
        // A space ends the control word and belongs to it; any other character is read next.
        if (c != ' ' && c >= 0) {
            unread(c);
        }
        if ("\\bin".equals(t.keyword) && t.hasParameter) {
            for (int i = 0; i < t.parameter; i++) {
                int b = read();
                if (b < 0) {
                    break;
                }
                t.data.write(b);
            }
        }
    }
}
