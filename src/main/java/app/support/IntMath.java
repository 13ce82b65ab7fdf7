package app.support;

/** Integer arithmetic that fails on overflow instead of wrapping. */
public final class IntMath {
    private IntMath() {
    }

    /**
     * The sum of the four terms, with overflow reported as ArithmeticException. The HTML list
     * import numbers an item as combine(startNumber, itemCount, -1, 1): the list's start plus the
     * items counted before it (the -1 and the 1 cancel). Reading the four terms as a plain sum is
     * the project's own choice; the caller is the only use.
     */
    public static int combine(int a, int b, int c, int d) {
        return Math.addExact(Math.addExact(a, b), Math.addExact(c, d));
    }
}
