package app.document;

/**
 * The an+b argument of the :nth-* selectors: it takes the 1-based positions a*n+b for n = 0, 1,
 * 2 and so on; odd is 2n+1, even 2n.
 */
public final class NthExpression {
    public final int a;
    public final int b;

    public NthExpression(int a, int b) {
        this.a = a;
        this.b = b;
    }

    /** True when the 1-based position is a*n+b for some n of 0 or more. */
    public boolean matches(int position) {
        int offset = position - b;
        if (a == 0) {
            return offset == 0;
        }
        return offset % a == 0 && offset / a >= 0;
    }

    @Override
    public String toString() {
        if (a == 0) {
            return Integer.toString(b);
        }
        String text = a == 1 ? "n" : a == -1 ? "-n" : a + "n";
        if (b > 0) {
            return text + "+" + b;
        }
        return b < 0 ? text + b : text;
    }
}
