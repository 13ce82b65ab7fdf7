/*
 * A prefix unary operator of precedence 1 that negates a comparable value and can optionally flag
 * the result as negated.
 */
package app.document;

public final class NegateOperator extends FilterStep {

    public boolean markNegated;

    public NegateOperator() {
        markNegated = false;
    }

    public NegateOperator(boolean flag) {
        markNegated = flag;
    }

    @Override
    public final boolean isPure() {
        return true;
    }

    @Override
    public final BoolValue apply(ComparableValue value) {
        // The result is derived from the input with the sign flipped and the precision kept, so 5
        // becomes -5.
        value = ComparableValue.derive(value, -value.value, value.precision);
        if (markNegated) {
            value.negated = true;
        }
        return value;
    }

    @Override
    public final int precedence() {
        return 1;
    }

    /** The unary minus stands before its operand. */
    @Override
    public final boolean isPrefix() {
        return true;
    }
}
