package doc.render.math.common;

/**
 * Integer tests for math layout.
 */
public final class IntUtil {
    private IntUtil() {
    }

    /**
     * Whether count is odd. TextRun.isAtWordBoundary counts the operator at an index and the sign
     * and operator characters before it: an odd count leaves the operator binary, so the text may
     * break there; an even one makes it a sign of the operand that follows.
     */
    public static boolean checkParity(int count) {
        return (count & 1) != 0;
    }
}
