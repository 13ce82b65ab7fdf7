package app.document;

/**
 * A text in one language, as diagram definitions give their titles and descriptions
 * (lang and val attributes). lang is "" when the text is for any language.
 */
public final class TextItem {
    public String lang = "";
    public String value = "";

    public TextItem() {
    }

    public TextItem(String lang, String value) {
        this.lang = lang;
        this.value = value;
    }
}
