package app.document;

/**
 * Questions about language ids (Windows LCIDs) asked while defaults are chosen for a document.
 * The low ten bits of an id name the primary language: 0x01 Arabic, 0x04 Chinese, 0x0D Hebrew,
 * 0x11 Japanese, 0x12 Korean.
 */
public final class DocumentHelper {
    private DocumentHelper() {
    }

    private static int primaryLanguage(int languageId) {
        return languageId & 0x3FF;
    }

    /** Chinese, Japanese or Korean. */
    public static boolean isEastAsianLanguage(int languageId) {
        int primary = primaryLanguage(languageId);
        return primary == 0x04 || primary == 0x11 || primary == 0x12;
    }

    /** Chinese as written in mainland China (2052) and Singapore (4100). */
    public static boolean isSimplifiedChinese(int languageId) {
        return languageId == 2052 || languageId == 4100;
    }

    /** Chinese as written in Taiwan (1028), Hong Kong (3076) and Macao (5124). */
    public static boolean isTraditionalChinese(int languageId) {
        return languageId == 1028 || languageId == 3076 || languageId == 5124;
    }

    public static boolean isArabic(int languageId) {
        return primaryLanguage(languageId) == 0x01;
    }

    public static boolean isHebrew(int languageId) {
        return primaryLanguage(languageId) == 0x0D;
    }

    /**
     * A language written with the Western European code page 1252: Catalan, Danish, German,
     * English, Spanish, Finnish, French, Icelandic, Italian, Dutch, Norwegian, Portuguese, Swedish,
     * Indonesian, Basque, Afrikaans, Faroese, Malay, Swahili, Galician.
     */
    public static boolean isWestern(int languageId) {
        switch (primaryLanguage(languageId)) {
            case 0x03: case 0x06: case 0x07: case 0x09: case 0x0A: case 0x0B: case 0x0C: case 0x0F:
            case 0x10: case 0x13: case 0x14: case 0x16: case 0x1D: case 0x21: case 0x2D: case 0x36:
            case 0x38: case 0x3E: case 0x41: case 0x56:
                return true;
            default:
                return false;
        }
    }
}
