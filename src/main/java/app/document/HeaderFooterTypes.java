package app.document;

/**
 * Names of the header and footer types of {@link HeaderFooter}: 0 even-page header, 1 primary
 * header, 2 even-page footer, 3 primary footer, 4 first-page header, 5 first-page footer.
 */
public final class HeaderFooterTypes {
    private static final String[] DISPLAY_NAMES = { "Even Page Header", "Primary Header", "Even Page Footer",
            "Primary Footer", "First Page Header", "First Page Footer" };

    private HeaderFooterTypes() {
    }

    /**
     * With ooxml set, the w:type value of a header or footer reference ("even", "default" or
     * "first"); otherwise the name shown to people. An unknown type has no name (null).
     */
    public static String getName(int type, boolean ooxml) {
        if (type < 0 || type >= DISPLAY_NAMES.length) {
            return null;
        }
        if (!ooxml) {
            return DISPLAY_NAMES[type];
        }
        switch (type) {
            case 0:
            case 2:
                return "even";
            case 4:
            case 5:
                return "first";
            default:
                return "default";
        }
    }
}
