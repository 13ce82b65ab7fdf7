package app.document;

import java.util.EnumMap;

/**
 * Character classes for building paragraph text: the ISO 15924 script of a character as a
 * four-letter tag packed big-endian into an int ("Arab" = 0x41726162), the form the shaping code
 * compares script codes in.
 */
final class ParagraphFactory {

    private static final EnumMap<Character.UnicodeScript, Integer> TAGS =
            new EnumMap<>(Character.UnicodeScript.class);

    static {
        String[][] table = {
            {"COMMON", "Zyyy"}, {"INHERITED", "Zinh"}, {"LATIN", "Latn"}, {"GREEK", "Grek"},
            {"CYRILLIC", "Cyrl"}, {"ARMENIAN", "Armn"}, {"HEBREW", "Hebr"}, {"ARABIC", "Arab"},
            {"SYRIAC", "Syrc"}, {"THAANA", "Thaa"}, {"NKO", "Nkoo"}, {"DEVANAGARI", "Deva"},
            {"BENGALI", "Beng"}, {"GURMUKHI", "Guru"}, {"GUJARATI", "Gujr"}, {"ORIYA", "Orya"},
            {"TAMIL", "Taml"}, {"TELUGU", "Telu"}, {"KANNADA", "Knda"}, {"MALAYALAM", "Mlym"},
            {"SINHALA", "Sinh"}, {"THAI", "Thai"}, {"LAO", "Laoo"}, {"TIBETAN", "Tibt"},
            {"MYANMAR", "Mymr"}, {"GEORGIAN", "Geor"}, {"HANGUL", "Hang"}, {"ETHIOPIC", "Ethi"},
            {"CHEROKEE", "Cher"}, {"CANADIAN_ABORIGINAL", "Cans"}, {"OGHAM", "Ogam"},
            {"RUNIC", "Runr"}, {"KHMER", "Khmr"}, {"MONGOLIAN", "Mong"}, {"HIRAGANA", "Hira"},
            {"KATAKANA", "Kana"}, {"BOPOMOFO", "Bopo"}, {"HAN", "Hani"}, {"YI", "Yiii"},
            {"TAGALOG", "Tglg"}, {"BRAILLE", "Brai"}, {"TIFINAGH", "Tfng"}, {"VAI", "Vaii"},
        };
        for (String[] row : table) {
            TAGS.put(Character.UnicodeScript.valueOf(row[0]), pack(row[1]));
        }
    }

    private ParagraphFactory() {
    }

    private static int pack(String tag) {
        return (tag.charAt(0) << 24) | (tag.charAt(1) << 16) | (tag.charAt(2) << 8) | tag.charAt(3);
    }

    /** The packed script tag of ch; "Zzzz" (unknown) for a script outside the table. */
    static int getCharClass(char ch) {
        Integer tag = TAGS.get(Character.UnicodeScript.of(ch));
        return tag != null ? tag : pack("Zzzz");
    }
}
