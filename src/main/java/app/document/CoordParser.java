package app.document;

/**
 * Reads the integer coordinates of VML paths and point lists.
 */
public final class CoordParser {
    private CoordParser() {
    }

    /** The coordinate as an int, clamped to the int range; 0 for text that is not a number. */
    public static int parseValue(String text) {
        try {
            long value = Long.parseLong(text.trim());
            return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
