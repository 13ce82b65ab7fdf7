package app.document;

/** Checks on paragraph outline levels. */
public final class OutlineLevels {
    private OutlineLevels() {
    }

    /** True for an outline level of a heading, 1 to 9. */
    public static boolean isValid(int level) {
        return level >= 1 && level <= 9;
    }
}
