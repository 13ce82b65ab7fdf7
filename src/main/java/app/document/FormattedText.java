package app.document;

import java.util.List;

/**
 * Text whose characters each keep their run formatting, as an EQ field's code is parsed: the
 * equation nodes built from a character take that character's formatting.
 */
public final class FormattedText {
    public static final FormattedText EMPTY = new FormattedText(new FormattedChar[0]);

    public final FormattedChar[] chars;

    public FormattedText(FormattedChar[] chars) {
        this.chars = chars;
    }

    public FormattedText(List<FormattedChar> chars) {
        this(chars.toArray(new FormattedChar[0]));
    }

    /** Every character of the string with the same formatting. */
    public static FormattedText create(String text, DocProperties runProperties) {
        FormattedChar[] chars = new FormattedChar[text.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = new FormattedChar(text.charAt(i), runProperties);
        }
        return new FormattedText(chars);
    }

    public FormattedChar charAt(int index) {
        return this.chars[index];
    }

    /** The text without leading and trailing white space; this text when there is none. */
    public FormattedText trim() {
        int start = 0;
        int end = this.chars.length;
        while (start < end && Character.isWhitespace(this.chars[start].value)) {
            start++;
        }
        while (end > start && Character.isWhitespace(this.chars[end - 1].value)) {
            end--;
        }
        if (start == 0 && end == this.chars.length) {
            return this;
        }
        FormattedChar[] trimmed = new FormattedChar[end - start];
        System.arraycopy(this.chars, start, trimmed, 0, trimmed.length);
        return new FormattedText(trimmed);
    }
}
