package app.render;

/**
 * Maps a property value to its binary code through a code table: the code of a value is its place
 * in the table (OpcodeEncoder writes property values this way).
 */
public final class CodeMapper {
    private CodeMapper() {
    }

    /** The index of value in codes, or fallback when the table does not hold it. */
    public static int lookup(int[] codes, int value, int fallback) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == value) {
                return i;
            }
        }
        return fallback;
    }
}
