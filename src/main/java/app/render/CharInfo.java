package app.render;

/**
 * Character tests used when plain text is scanned (FormatDetector's raw text check records whether
 * the text holds such characters).
 */
public final class CharInfo {
    private CharInfo() {
    }

    /**
     * True for a character that plain text does not show as text: a C0 or C1 control other than
     * tab, line feed, vertical tab, form feed and carriage return, a lone surrogate half, a
     * private-use character or a Unicode noncharacter (U+FDD0..U+FDEF, U+FFFE, U+FFFF). Which
     * characters count is the project's own choice: the caller only records that some were met.
     */
    public static boolean isSpecial(char ch) {
        if (ch < 0x20) {
            return ch != '\t' && ch != '\n' && ch != '\u000b' && ch != '\f' && ch != '\r';
        }
        if (ch >= 0x7f && ch <= 0x9f) {
            return ch != '\u0085';
        }
        if (Character.isSurrogate(ch)) {
            return true;
        }
        if (ch >= '\ue000' && ch <= '\uf8ff') {
            return true;
        }
        return (ch >= '\ufdd0' && ch <= '\ufdef') || ch == '\ufffe' || ch == '\uffff';
    }
}
