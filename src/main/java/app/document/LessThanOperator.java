package app.document;

/**
 * The < operator of field formulas: true when the left operand is below the right one; equal
 * operands give false. It binds as the other comparisons do.
 */
public final class LessThanOperator extends OperandCombiner {
    @Override
    public final BoolValue combine(ComparableValue left, ComparableValue right) {
        return new BooleanValue(left.value < right.value);
    }

    @Override
    public final int precedence() {
        return 6;
    }
}
