package app.document;

/**
 * Names of shape line formats as the style exporters key them.
 */
public final class ShapeFormatUtils {
    private ShapeFormatUtils() {
    }

    private static final String[] ARROW_STYLE_NAMES = {"", "Arrow", "Block", "Diamond", "Oval", "Open"};

    /**
     * The name of a line end style: 1 arrow, 2 stealth ("Block"), 3 diamond, 4 oval, 5 open;
     * no end (0) and unknown styles give "".
     */
    public static String getArrowStyleName(int style) {
        return style >= 0 && style < ARROW_STYLE_NAMES.length ? ARROW_STYLE_NAMES[style] : "";
    }
}
