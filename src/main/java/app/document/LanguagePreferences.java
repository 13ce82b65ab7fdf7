package app.document;

import java.util.ArrayList;

/**
 * The editing languages a document is loaded for (language ids, LCIDs): the default editing
 * language and the other editing languages. DocumentLayoutVisitor picks the document's default
 * East Asian and complex script languages from them. The default editing language is English (US).
 */
public final class LanguagePreferences {
    public int defaultEditingLanguage = 1033;
    public ArrayList<Integer> editingLanguages = new ArrayList<>();

    /** The language of the document's default (Latin) text: the default editing language. */
    public int getPrimaryLanguage() {
        return defaultEditingLanguage;
    }
}
