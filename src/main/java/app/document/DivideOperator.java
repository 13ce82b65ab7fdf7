package app.document;

/**
 * The / operator of field formulas: the left operand divided by the right one. A zero divisor
 * gives the "!Zero Divide" error, as MOD does. It binds as tightly as *.
 */
public final class DivideOperator extends OperandCombiner
{
    @Override
    public final BoolValue combine(ComparableValue dividend, ComparableValue divisor)
    {
        if (divisor.value == 0.0)
        {
            return new ErrorValue("!Zero Divide");
        }
        // A quotient has no fixed number of decimals, so its precision is left open (-1).
        return ComparableValue.create(dividend, divisor, dividend.value / divisor.value, -1);
    }

    @Override
    public final int precedence()
    {
        return 3;
    }
}
