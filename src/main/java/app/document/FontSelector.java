package app.document;

/**
 * Picks which of a run's four fonts a character or a piece of output uses. The slots are
 * 0 ASCII, 1 East Asian, 2 complex script and 3 high ANSI.
 */
public final class FontSelector {
    private FontSelector() {
    }

    /**
     * The font slot a character takes: complex-script letters (Hebrew, Arabic, Syriac, Thaana,
     * Indic and Thai scripts) take slot 2, CJK and other East Asian characters slot 1, other
     * characters above 0x7F slot 3 and ASCII slot 0. A symbol font keeps every character in
     * slot 0.
     */
    public static int classify(char c, ShapeFormatting format) {
        if (format != null && format.isSymbol()) {
            return 0;
        }
        if (c < 0x80) {
            return 0;
        }
        if ((c >= 0x0590 && c <= 0x07BF) || (c >= 0x0900 && c <= 0x0E7F) || (c >= 0xFB1D && c <= 0xFDFF)
                || (c >= 0xFE70 && c <= 0xFEFF)) {
            return 2;
        }
        if ((c >= 0x1100 && c <= 0x11FF) || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7AF)
                || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFFEF)) {
            return 1;
        }
        return 3;
    }

    /**
     * The name of the font for a slot, given the run's ASCII, high-ANSI, East Asian and
     * complex-script names. An empty slot falls back to the ASCII name.
     */
    public static String fontNameFor(int slot, String ascii, String highAnsi, String eastAsia, String complex) {
        String name;
        switch (slot) {
            case 1:
                name = eastAsia;
                break;
            case 2:
                name = complex;
                break;
            case 3:
                name = highAnsi;
                break;
            default:
                name = ascii;
                break;
        }
        return name != null ? name : ascii;
    }

    /**
     * The font for a slot among the run's ASCII, complex-script, high-ANSI and East Asian fonts.
     * An empty slot falls back to the ASCII font.
     */
    public static FontName select(int slot, FontName ascii, FontName complex, FontName highAnsi, FontName eastAsia) {
        FontName font;
        switch (slot) {
            case 1:
                font = eastAsia;
                break;
            case 2:
                font = complex;
                break;
            case 3:
                font = highAnsi;
                break;
            default:
                font = ascii;
                break;
        }
        return font != null ? font : ascii;
    }
}
