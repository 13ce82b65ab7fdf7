/*
 * Supplies character-level data for CJK text handling. It holds three punctuation-weight maps
 * filled once when the class loads, and a lookup that picks one of those maps from a numeric
 * language code. It also has a font coverage test and Unicode range predicates for kana,
 * ideographs, halfwidth forms and Hangul. The maps are public, static and mutable, so a change
 * made through them is seen by every later getSpacingWeight call. inFontRange reads its tables
 * from CharWidthTables, and the range predicates touch no shared state.
 */
package app.document;

import app.render.MathUtil;
import java.util.HashMap;

public final class CjkPunctuation {
    /**
     * Selected when DocumentHelper reports a simplified Chinese language code; codes that are not
     * East Asian reach it only if their replacement code 2052 passes that same check.
     */
    public static HashMap<Character, Integer> punctuationWidthsDefault;
    /**
     * Selected for traditional Chinese language codes; the choice in getSpacingWeight depends only
     * on the language, not on writing direction. Separating and closing marks such as U+3001,
     * U+3002 and U+FF0C weigh 3 here rather than 2.
     */
    public static HashMap<Character, Integer> punctuationWidthsVertical;
    /**
     * Selected only for codes 17 and 1041 that DocumentHelper classifies as neither simplified nor
     * traditional Chinese. It adds the middle dots U+00B7 and U+30FB at weight 3 and gives the
     * fullwidth colon and semicolon 3, while the comma and full stop forms keep 2.
     */
    public static HashMap<Character, Integer> punctuationWidthsAlt;

    static {
        // All three maps are built here once, during class initialisation, which completes before
        // any static method of the class runs. In every map, paired brackets follow one pattern:
        // the opening form gets 1 and its closing partner 2, e.g. U+300C maps to 1 and U+300D to
        // 2. A character listed in none of them gets 0 from getSpacingWeight.
        CjkPunctuation.punctuationWidthsDefault = new HashMap<Character, Integer>();

        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u2018', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u2019', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u201C', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u201D', 2);

        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u2022', 2);

        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3001', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3002', 2);

        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3008', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3009', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u300A', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u300B', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u300C', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u300D', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u300E', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u300F', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3010', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3011', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3014', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3015', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3016', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\u3017', 2);

        // Fullwidth forms
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF01', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF07', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF08', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF09', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF0C', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF0E', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF1A', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF1B', 2);

        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF3B', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF3D', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF5B', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsDefault, '\uFF5D', 2);

        CjkPunctuation.punctuationWidthsVertical = new HashMap<Character, Integer>();

        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u00B8', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u2022', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u2027', 3);

        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3001', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3002', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3008', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3009', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u300A', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u300B', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u300C', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u300D', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u300E', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u300F', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3010', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3011', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3014', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u3015', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u301D', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\u301E', 2);

        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFE50', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFE51', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFE52', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFE59', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFE5A', 2);

        // Fullwidth forms
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF08', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF09', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF0C', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF0E', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF1A', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF1B', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF5B', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF5D', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsVertical, '\uFF64', 2);

        CjkPunctuation.punctuationWidthsAlt = new HashMap<Character, Integer>();

        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u00B7', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u00B8', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u2018', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u2019', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u201C', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u201D', 2);

        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3001', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3002', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3008', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3009', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u300A', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u300B', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u300C', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u300D', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u300E', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u300F', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3010', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3011', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3014', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u3015', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\u30FB', 3);

        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF08', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF09', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF0C', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF0E', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF1A', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF1B', 3);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF3B', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF3D', 2);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF5B', 1);
        MathUtil.put(CjkPunctuation.punctuationWidthsAlt, '\uFF5D', 2);
    }

    /**
     * Takes the range table for fontName from CharWidthTables, falling back to the shared fallback
     * table when the font has no entry, and scans it linearly. The array must have even length,
     * because each step reads ranges[i + 1]. Example: the pair (0x3000, 0x40) accepts U+3000
     * through U+303F, since the end test is start + length - 1; a pair with length 0 accepts
     * nothing.
     */
    public static boolean inFontRange(String fontName, char c) {
        int[] ranges;
        if (CharWidthTables.fontRanges.containsKey(fontName)) {
            ranges = CharWidthTables.fontRanges.get(fontName);
        } else {
            ranges = CharWidthTables.fallbackRanges;
        }
        boolean inRange = false;

        // ranges holds pairs of (start, length)
        for (int i = 0; i < ranges.length; i += 2) {
            if (c >= ranges[i] && c <= ranges[i] + ranges[i + 1] - 1) {
                inRange = true;
                break;
            }
        }

        return inRange;
    }

    /**
     * Returns the punctuation weight of c for language code lang, or 0 when c has no entry or no
     * map applies. The code is first normalised, then tested for simplified Chinese, then
     * traditional Chinese, then against 17 and 1041, so a code passing several checks takes the
     * first. Example: for U+FF0C the result is 2 from the default map, 3 from the vertical map and
     * 2 from the alt map.
     */
    public static int getSpacingWeight(char c, int lang) {
        if (!DocumentHelper.isEastAsianLanguage(lang)) {
            // Any code that DocumentHelper does not class as East Asian is replaced by 2052, so
            // its weight comes from whichever map 2052 selects below instead of falling straight
            // to 0.
            lang = 2052;
        }

        HashMap<Character, Integer> punctuationWidths = null;

        if (DocumentHelper.isSimplifiedChinese(lang)) {
            punctuationWidths = CjkPunctuation.punctuationWidthsDefault;
        } else if (DocumentHelper.isTraditionalChinese(lang)) {
            punctuationWidths = CjkPunctuation.punctuationWidthsVertical;
        } else {
            // East Asian codes that are neither Chinese variant nor 17 or 1041 leave
            // punctuationWidths null, so every character yields 0 for them.
            boolean hasAltSpacingMode = false;
            if (lang == 17 || lang == 1041) {
                hasAltSpacingMode = true;
            }
            if (hasAltSpacingMode) {
                punctuationWidths = CjkPunctuation.punctuationWidthsAlt;
            }
        }

        // containsKey is checked before get because a missing key makes get return null, and
        // unboxing that null into the int return would throw NullPointerException.
        if (punctuationWidths != null && punctuationWidths.containsKey(c)) {
            return punctuationWidths.get(c);
        }

        return 0;
    }

    /**
     * Scans the string and stops at the first character in U+3040 to U+30FF, the Hiragana and
     * Katakana blocks; an empty string returns false. Each UTF-16 unit is tested on its own, so
     * surrogate halves never match.
     */
    public static boolean containsKana(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u3040' && c <= '\u30ff') {
                return true;
            }
        }

        return false;
    }

    /**
     * The first range, U+FF61 to U+FFDC, also takes in halfwidth CJK punctuation and the halfwidth
     * Hangul letters from U+FFA0. The second, U+FFE8 to U+FFEF, covers halfwidth symbol forms.
     */
    public static boolean isHalfwidthKatakana(char c) {
        return (c >= '\uFF61' && c <= '\uFFDC') || (c >= '\uFFE8' && c <= '\uFFEF');
    }

    /**
     * Covers only the base CJK Unified Ideographs block. Extension A at U+3400 returns false, and
     * so do ideographs beyond U+FFFF, which a single char cannot hold.
     */
    public static boolean isCjkIdeograph(char c) {
        return c >= '\u4E00' && c <= '\u9FFF';
    }

    /**
     * Repeats the ranges of containsKana and isCjkIdeograph inline rather than calling them, so
     * changing either of those methods leaves this test unchanged.
     */
    public static boolean isKanaOrIdeograph(char c) {
        return (c >= '\u3040' && c <= '\u30ff') || (c >= '\u4E00' && c <= '\u9FFF');
    }

    /**
     * The upper range, U+AC00 to U+D7FF, takes in Hangul Syllables and Hangul Jamo Extended-B. The
     * basic Jamo block at U+1100 to U+11FF and the compatibility Jamo at U+3130 fall outside both
     * tests and return false.
     */
    public static boolean isHangul(char c) {
        if (c >= '\uA960' && c <= '\uA97F') {
            // Hangul Jamo Extended-A
            return true;
        }
        return c >= '\uAC00' && c <= '\uD7FF';
    }
}
