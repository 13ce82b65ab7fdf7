package app.document;

/**
 * Which languages have their paragraph mark drawn in a fallback font (DocumentRenderer draws the
 * mark in Times New Roman at the run's size and style for these, and in the run's own font
 * otherwise).
 */
public final class ScriptInfo {
    private ScriptInfo() {
    }

    /**
     * True for the languages whose fonts are set apart from the Latin ones: Chinese, Japanese,
     * Korean, Arabic and Hebrew (the project's own choice of list).
     */
    public static boolean needsFallbackFont(int languageId) {
        return DocumentHelper.isEastAsianLanguage(languageId)
                || DocumentHelper.isArabic(languageId)
                || DocumentHelper.isHebrew(languageId);
    }
}
