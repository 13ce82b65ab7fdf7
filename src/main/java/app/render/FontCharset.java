package app.render;

/**
 * The character sets a font can be asked for by its LOGFONT charset byte.
 */
public enum FontCharset {
    ANSI(0, 1252), DEFAULT(1, 0), SYMBOL(2, 0), MAC(77, 10000), SHIFTJIS(128, 932), HANGUL(129, 949),
    JOHAB(130, 1361), GB2312(134, 936), CHINESEBIG5(136, 950), GREEK(161, 1253), TURKISH(162, 1254),
    VIETNAMESE(163, 1258), HEBREW(177, 1255), ARABIC(178, 1256), BALTIC(186, 1257), RUSSIAN(204, 1251),
    THAI(222, 874), EASTEUROPE(238, 1250), OEM(255, 437);

    public final int code;
    /** The Windows code page of text in this charset, 0 where it has none of its own. */
    public final int codePage;

    FontCharset(int code, int codePage) {
        this.code = code;
        this.codePage = codePage;
    }

    /** The charset of a LOGFONT byte; an unknown value counts as DEFAULT. */
    public static FontCharset fromCode(int code) {
        for (FontCharset c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return DEFAULT;
    }
}
