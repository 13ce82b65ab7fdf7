package app.document;

/**
 * The languages (LCIDs) whose theme fonts a document uses, as w:themeFontLang gives them: latin
 * (w:val), east Asian and complex script (w:bidi). Zero names no language.
 */
public final class ThemeFontLanguages {
    public int latin;
    public int eastAsia;
    public int bidi;
}
