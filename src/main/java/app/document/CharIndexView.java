package app.document;

import app.render.CharBuffer;

/**
 * An editable copy of a CharIndex: its parts joined into one buffer, and the index of each part's
 * last character (the CharIndex offsets). An editor changes characters in the buffer and moves the
 * offsets when a part shrinks, without touching the CharIndex itself.
 */
public final class CharIndexView {
    public final CharBuffer buffer;
    public final int[] offsets;

    public CharIndexView(CharIndex index) {
        StringBuilder text = new StringBuilder(index.length);
        for (String part : index.parts) {
            text.append(part);
        }
        this.buffer = new CharBuffer(text.toString());
        this.offsets = index.offsets.clone();
    }
}
