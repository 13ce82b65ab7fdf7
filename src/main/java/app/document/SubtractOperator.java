package app.document;

/**
 * The binary - operator of field formulas: the left operand less the right one. Like +, the result
 * keeps the larger precision of the two, and it binds as loosely as +.
 */
public final class SubtractOperator extends OperandCombiner
{
    @Override
    public final BoolValue combine(ComparableValue minuend, ComparableValue subtrahend)
    {
        int precision = Math.max(minuend.precision, subtrahend.precision);
        return ComparableValue.create(minuend, subtrahend, minuend.value - subtrahend.value, precision);
    }

    @Override
    public final int precedence()
    {
        return 4;
    }
}
