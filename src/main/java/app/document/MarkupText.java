package app.document;

/**
 * A field result as styled characters, before it goes into the document. formatted: the
 * characters' own run properties are laid over the field's result formatting; otherwise the
 * result takes that formatting alone (plain text such as a field value).
 */
public final class MarkupText {
    public RtfText text;
    public boolean formatted;

    public MarkupText(RtfText text, boolean formatted) {
        this.text = text;
        this.formatted = formatted;
    }
}
