/*
 * Base for edits on a character index, where subclasses supply apply and replaceCharAt overwrites
 * one character in the view's buffer.
 */
package app.document;

import app.render.CharBuffer;
import app.render.MathUtil;

public abstract class TextEditor {
    public CharIndex document;
    public CharIndexView charIndex;

    public TextEditor(CharIndex s) {
        super();
        this.document = s;
        this.charIndex = new CharIndexView(s);
    }

    public abstract void apply();

    /**
     * n must lie within the buffer. Every offset greater than i is then lowered by one, so offsets
     * {0, 5, 9} with i 5 become {0, 5, 8}.
     */
    public final void replaceCharAt(char c, int n, int i) {
        CharBuffer b = this.charIndex.buffer;
        int l = b.length - 1;
        MathUtil.checkRange(n, 0, l, "index");
        b.chars[n] = c;
        CharIndexView view = this.charIndex;
        int start = 0;
        while (start < view.offsets.length) {
            if (i < view.offsets[start]) {
                int[] numArray = view.offsets;
                int index = start;
                --numArray[index];
            }
            ++start;
        }
    }
}
