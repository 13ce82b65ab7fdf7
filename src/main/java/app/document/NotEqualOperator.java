package app.document;

/**
 * The <> operator of field formulas: true when the operands differ. It binds as = does.
 */
public final class NotEqualOperator extends OperandCombiner {
    @Override
    public final BoolValue combine(ComparableValue left, ComparableValue right) {
        return new BooleanValue(left.value != right.value);
    }

    @Override
    public final int precedence() {
        return 7;
    }
}
