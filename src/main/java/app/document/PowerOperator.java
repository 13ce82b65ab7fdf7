package app.document;

/**
 * The ^ operator of field formulas: the left operand raised to the power of the right one.
 */
public final class PowerOperator extends OperandCombiner
{
    @Override
    public final BoolValue combine(ComparableValue base, ComparableValue exponent)
    {
        return new ComparableValue(Math.pow(base.value, exponent.value));
    }

    /** Binds tighter than * and /, looser than the unary - and %. */
    @Override
    public final int precedence()
    {
        return 2;
    }
}
