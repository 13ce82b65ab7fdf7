/*
 * Walks a string by index. skipWhitespace and consumeLiteral advance the position, current reads
 * the character there, and atEnd guards the end. current has no bounds check, so callers must test
 * atEnd first.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;

public final class TextCursor3 {
    public int position;
    public String text;

    public TextCursor3(String text) {
        this.text = text;
    }

    public void skipWhitespace() {
        while (!this.atEnd() && MathUtil.isWhitespace(this.current())) {
            this.advance();
        }
    }

    public char current() {
        return this.text.charAt(this.position);
    }

    public boolean consumeLiteral(String expected) {
        // A zero result counts as a match, and the position then moves past the literal; e.g. at 0
        // in "let x", consuming "let" leaves position 3.
        if (StringUtils.regionMatches(this.text, this.position, expected, expected.length(), 5) == 0) {
            int position = this.position;
            this.position = position += expected.length();
            return true;
        }
        return false;
    }

    public boolean atEnd() {
        // A null text counts as already at the end.
        return this.text == null || this.position >= this.text.length();
    }

    public void advance() {
        this.position++;
    }
}
