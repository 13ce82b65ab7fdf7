package app.document;

import app.render.Key;

/**
 * Classifies the listed control words.
 */
public class EscapeSymbolCounter extends FieldState implements BookmarkAware {
    /** Lists the known words as array.
     */
    public static final Key ESCAPE_WORDS = new Key("\\n",
        "\\t",
        "\\y",
        "\\l",
        "\\f",
        "\\s",
        "\\p",
        "\\v",
        "\\m");

    /** Returns the kind of a word.
     * @param word Word to check
     * @return 1 for \n, \t and \y, 2 for the other listed words, otherwise 0.
     * @deprecated
     */
    @Override
    @Deprecated
    public int getWordKind(String word) {
        // The result depends on the word's position in ESCAPE_WORDS, so reordering that list
        // changes the kinds. Words not in the list give 0.
        switch (EscapeSymbolCounter.ESCAPE_WORDS.indexOf(word)) {
            case 0:
            case 1:
            case 2:
                return 1;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return 2;
            default:
                return 0;
        }
    }
}
