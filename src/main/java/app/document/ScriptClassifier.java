package app.document;

/**
 * Which group of fonts a character is set in: 0 the Latin fonts (ASCII and high ANSI), 1 the
 * East Asian fonts, 2 the complex script fonts (right-to-left scripts).
 */
public final class ScriptClassifier {
    private ScriptClassifier() {
    }

    public static final int LATIN = 0;
    public static final int EAST_ASIAN = 1;
    public static final int COMPLEX = 2;

    public static int getScriptType(int codePoint) {
        if ((codePoint >= 0x0590 && codePoint <= 0x08FF)
                || (codePoint >= 0xFB1D && codePoint <= 0xFDFF)
                || (codePoint >= 0xFE70 && codePoint <= 0xFEFF)) {
            // Hebrew, Arabic, Syriac, Thaana, NKo and the Arabic presentation forms
            return COMPLEX;
        }
        if ((codePoint >= 0x1100 && codePoint <= 0x11FF)
                || (codePoint >= 0x2E80 && codePoint <= 0x9FFF)
                || (codePoint >= 0xA960 && codePoint <= 0xA97F)
                || (codePoint >= 0xAC00 && codePoint <= 0xD7FF)
                || (codePoint >= 0xF900 && codePoint <= 0xFAFF)
                || (codePoint >= 0xFE30 && codePoint <= 0xFE4F)
                || (codePoint >= 0xFF00 && codePoint <= 0xFFEF)
                || (codePoint >= 0x20000 && codePoint <= 0x3FFFF)) {
            // Hangul, CJK radicals to unified ideographs, kana, compatibility forms, full width
            return EAST_ASIAN;
        }
        return LATIN;
    }
}
