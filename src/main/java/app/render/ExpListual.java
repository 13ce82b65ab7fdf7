package app.render;

/**
 * Number text of generated resource names.
 */
public final class ExpListual {
    private ExpListual() {
    }

    /** The count in invariant decimal digits, with no grouping: 1234 gives "1234". */
    public static String format(int count) {
        return Integer.toString(count);
    }
}
