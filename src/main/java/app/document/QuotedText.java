/*
 * Holds a text and writes it between single quotes, after passing it through XmlUtil.escapeChars
 * with the quote character.
 */
package app.document;

import app.render.MathUtil;

/**
 * Text surrounded with single quote characters.
 */
public final class QuotedText extends CssKeyword {
    public String text;

    public QuotedText(String text) {
        super(1, text);
        this.text = text;
    }

    @Override
    public void appendTo(StringBuilder sb) {
        String escaped = XmlUtil.escapeChars(text, '\'');
        MathUtil.appendFormat(sb, "'{0}'", escaped);
    }

    @Override
    public String getText() {
        return text;
    }
}
