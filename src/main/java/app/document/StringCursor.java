package app.document;

import app.render.CharCursor;

/**
 * A cursor over the chars of one string. Each hasMore() steps to the next char and tells whether
 * there is one; getChar and getCodeUnit then read it (at the end, as EndOfInputReader, '\0' and 0).
 */
public final class StringCursor extends CharCursor {
    public String text;
    public int position = -1;

    public StringCursor(String text) {
        this.text = text;
    }

    @Override
    public final boolean hasMore() {
        if (position < text.length()) {
            position++;
        }
        return position < text.length();
    }

    @Override
    public final char getChar() {
        return position >= 0 && position < text.length() ? text.charAt(position) : '\u0000';
    }

    @Override
    public final int getCodeUnit() {
        return getChar();
    }
}
