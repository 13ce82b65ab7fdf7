package app.document;

/** Checks on the levels of a numbered list. */
public final class NumberingLevel {
    /** The largest number a list level may start at. */
    public static final int MAX_START = 32767;

    private NumberingLevel() {
    }

    /** True for a start number from 0 to MAX_START. */
    public static boolean isValidStart(int start) {
        return start >= 0 && start <= MAX_START;
    }
}
