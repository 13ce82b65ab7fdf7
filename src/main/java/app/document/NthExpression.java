package app.document;

/**
 * The an+b argument of the nth-child family of CSS pseudo-classes: it selects the positions
 * a*n+b for n = 0, 1, 2, ... Positions count from 1; even is (2, 0), odd is (2, 1).
 */
public final class NthExpression {

    /** The step a. */
    public final int a;

    /** The offset b. */
    public final int b;

    public NthExpression(int a, int b) {
        this.a = a;
        this.b = b;
    }

    /** True when the 1-based position is a*n+b for some n >= 0. */
    public final boolean matches(int position) {
        int rest = position - b;
        if (a == 0) {
            return rest == 0;
        }
        return rest % a == 0 && rest / a >= 0;
    }

    /** The expression as CSS writes it: 2n+1, -n+3, n, 5. */
    @Override
    public final String toString() {
        if (a == 0) {
            return Integer.toString(b);
        }
        String step = a == 1 ? "n" : a == -1 ? "-n" : a + "n";
        if (b == 0) {
            return step;
        }
        return b > 0 ? step + "+" + b : step + b;
    }
}
