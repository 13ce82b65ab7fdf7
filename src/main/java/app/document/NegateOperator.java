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
    public final BoolValue negate(ComparableValue value) {
        value = ComparableValue.derive(value, -value.value, value.precision);
        if (markNegated) {
            value.negated = true;
        }
        return value;
    }

    @Override
    public final int getArity() {
        return 1;
    }
}
