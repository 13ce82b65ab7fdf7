package app.document;

/**
 * Tests on the ids of a ComputedStyle2: its style id (the style's index in the style sheet) and
 * its state id (the built-in style identifier: 0 Normal, 1 to 9 the headings, 65 Default Paragraph
 * Font; 0xffe a user-defined style, 0xfff and 0x2fff none).
 */
public final class StyleIdUtil {
    private StyleIdUtil() {
    }

    /**
     * Whether the style is a built-in one, known by its built-in identifier: ComputedStyle2.isSameAs
     * matches such a style by that identifier alone.
     */
    public static boolean isBaseStyle(ComputedStyle2 style) {
        return style.stateId >= 0 && style.stateId < 0xffe;
    }

    /**
     * Whether the style id is one of the fixed ids 0 to 14 of the style sheet (Normal, the nine
     * headings, Default Paragraph Font, Normal Table, No List and two reserved), which hold the same
     * styles in every document.
     */
    public static boolean isReservedId(int styleId) {
        return styleId >= 0 && styleId <= 14;
    }
}
