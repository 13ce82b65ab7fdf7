package app.document;

/**
 * Character classes for building paragraph text: the ISO 15924 script of a character as a
 * four-letter tag packed big-endian into an int ("Arab" = 0x41726162), the form the shaping code
 * compares script codes in (ScriptCategory gives it).
 */
final class ParagraphFactory {
    private ParagraphFactory() {
    }

    /** The packed script tag of ch; "Zzzz" (unknown) for a character of no known script. */
    static int getCharClass(char ch) {
        return ScriptCategory.of(ch);
    }
}
