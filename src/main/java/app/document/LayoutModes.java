package app.document;

/**
 * Layout questions asked of a run's language id (property 390, a Windows LCID, as
 * TextPropertyParser stores it). TextRun asks both when it places a prime glyph: text in an East
 * Asian or a vertically written language gets the wider box.
 */
public final class LayoutModes {
    private LayoutModes() {
    }

    /** Chinese, Japanese or Korean (DocumentHelper.isEastAsianLanguage). */
    public static boolean isEastAsianLayout(int languageId) {
        return DocumentHelper.isEastAsianLanguage(languageId);
    }

    /**
     * Mongolian in its traditional script, the one language the tree writes top to bottom:
     * 2128 (0x0850, China, the id FontFallback gives the Mongolian block) and 3152 (0x0C50,
     * Mongolia). 1104 (0x0450) is Mongolian in Cyrillic, written across. Which ids count here is
     * the project's own choice.
     */
    public static boolean isVerticalLayout(int languageId) {
        return languageId == 0x0850 || languageId == 0x0C50;
    }
}
