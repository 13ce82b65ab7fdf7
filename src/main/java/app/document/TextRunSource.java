/*
 * TextSource over a fixed string: length reports the string's length, and getCursor hands out one
 * StringCursor created in the constructor.
 */
package app.document;

import app.render.CharCursor;
import app.render.TextSource;

public final class TextRunSource extends TextSource {
    public String text;
    public StringCursor charSource;

    public TextRunSource(String text) {
        this.text = text;
        charSource = new StringCursor(text);
    }

    @Override
    public final int length() {
        return text.length();
    }

    @Override
    public final CharCursor getCursor() {
        // The same cursor object is returned on every call, so all callers share it.
        return charSource;
    }
}
