package app.document;

import java.util.Locale;

/**
 * Finds where a word may be hyphenated for LineFitter.computeWrap. No hyphenation patterns are in
 * the tree, so only the breaks the text itself marks are offered: after a soft hyphen (U+00AD, or
 * U+001F, the document's optional hyphen mark). No break is offered within limit characters of
 * either end of the word. The language and locale the splitter was made for are kept.
 */
public final class HyphenSplitter {

    public final short language;
    public final Locale locale;

    public HyphenSplitter(short language, Locale locale) {
        this.language = language;
        this.locale = locale;
    }

    /**
     * One value per character of the word: odd where a break may follow that character, 0
     * elsewhere. forced is the line's forced-hyphenation setting; it offers no further breaks, as no
     * patterns are known.
     */
    public IntTable split(String word, boolean forced, int limit) {
        int length = (word == null) ? 0 : word.length();
        int[] values = new int[length];
        int least = Math.max(limit, 0);
        for (int i = 0; i < length; i++) {
            char c = word.charAt(i);
            if ((c == '\u00ad' || c == '\u001f') && i + 1 >= least && length - i - 1 >= least) {
                values[i] = 1;
            }
        }
        return new IntTable("hyphenation", values);
    }
}
