package app.document;

import java.util.Locale;

/**
 * Makes the hyphenation splitter LineFitter uses for a word's language.
 */
public final class SplitterFactory {

    private SplitterFactory() {
    }

    /** A splitter for the language (a language id) and locale; every language gets one. */
    public static HyphenSplitter create(short language, Locale locale) {
        return new HyphenSplitter(language, locale);
    }
}
