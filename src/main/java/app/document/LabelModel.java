package app.document;

import app.render.CharsetMatch;

/**
 * The characters of a label as a CharsetMatch (NamedLabel's match): a successful test of the current
 * character steps past it.
 */
public final class LabelModel extends CharsetMatch {
    public final String text;
    public int position;

    public LabelModel(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public int count() {
        return text.length();
    }

    @Override
    public boolean hasNext() {
        return position < text.length();
    }

    @Override
    public boolean matchRange(char first, char last) {
        if (!hasNext()) {
            return false;
        }
        char ch = text.charAt(position);
        if (ch < first || ch > last) {
            return false;
        }
        position++;
        return true;
    }

    @Override
    public boolean matchChar(char ch) {
        return matchRange(ch, ch);
    }

    @Override
    public char current() {
        return text.charAt(position);
    }
}
