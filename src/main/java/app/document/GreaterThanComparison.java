/*
 * Comparison operator at precedence 6 that yields a BooleanValue, true only when the left value is
 * strictly greater than the right.
 */
package app.document;

public final class GreaterThanComparison extends OperandCombiner {
    @Override
    public final BoolValue combine(ComparableValue left, ComparableValue right) {
        boolean result = left.value > right.value;
        return new BooleanValue(result);
    }

    @Override
    public final int precedence() {
        return 6;
    }
}
