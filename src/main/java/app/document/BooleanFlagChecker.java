/*
 * True only when render properties 397 and 398 both equal exactly 32768.
 */
package app.document;

public final class BooleanFlagChecker {
    public static boolean isFlagSet(final RenderContext ga) {
        final int n = (int) ga.getPropertyValue(397);
        final int n2 = (int) ga.getPropertyValue(398);
        return 32768 == n && 32768 == n2;
    }
}
