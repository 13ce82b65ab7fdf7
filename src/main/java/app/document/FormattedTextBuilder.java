package app.document;

import java.util.ArrayList;

/**
 * Collects characters with their run formatting into a FormattedText.
 */
public final class FormattedTextBuilder {
    public final ArrayList<FormattedChar> chars;

    public FormattedTextBuilder(int capacity) {
        this.chars = new ArrayList<>(capacity);
    }

    public void appendChar(char value, DocProperties runProperties) {
        this.chars.add(new FormattedChar(value, runProperties));
    }

    /** Each character of the string, all with the same formatting. */
    public void appendString(String text, DocProperties runProperties) {
        for (int i = 0; i < text.length(); i++) {
            appendChar(text.charAt(i), runProperties);
        }
    }

    public void appendText(FormattedText text) {
        for (FormattedChar c : text.chars) {
            this.chars.add(c);
        }
    }

    public FormattedText toFormattedText() {
        return new FormattedText(this.chars);
    }
}
