package app.document;

import android.icu.lang.UScript;

/**
 * The script a character is written in, as LineBreaker's segmenter compares neighbours: the
 * ISO 15924 four-letter code packed into an int, first letter highest (Latin "Latn"; Unknown
 * "Zzzz", 1517976186, is the segmenter's "no character yet"; TextShaping and CharIndex compare
 * the same codes, such as Zyyy 1517910393 and Arab 1098015074). Common ("Zyyy": digits,
 * punctuation, symbols) and Inherited ("Zinh": combining marks) characters are weak: they go with
 * the script beside them. Unknown characters are neutral: they join what comes before them, but
 * a script after them starts a new segment.
 */
public final class ScriptCategory {
    public static final int UNKNOWN = pack("Zzzz");
    public static final int COMMON = pack("Zyyy");
    public static final int INHERITED = pack("Zinh");

    private ScriptCategory() {
    }

    /** The packed ISO 15924 code of the character's script. */
    public static int of(char ch) {
        String code = UScript.getShortName(UScript.getScript(ch));
        return code == null || code.length() != 4 ? UNKNOWN : pack(code);
    }

    public static boolean isNeutral(int category) {
        return category == UNKNOWN;
    }

    public static boolean isWeak(int category) {
        return category == COMMON || category == INHERITED;
    }

    private static int pack(String code) {
        return code.charAt(0) << 24 | code.charAt(1) << 16 | code.charAt(2) << 8 | code.charAt(3);
    }
}
