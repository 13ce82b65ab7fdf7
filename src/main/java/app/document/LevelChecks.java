package app.document;

/** Checks on heading levels. */
public final class LevelChecks {
    private LevelChecks() {
    }

    /** True for a heading level from 1 to 9. */
    public static boolean isValidLevel(int level) {
        return level >= 1 && level <= 9;
    }
}
