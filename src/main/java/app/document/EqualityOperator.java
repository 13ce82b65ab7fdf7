/*
 * Combines two comparable values into a boolean that is true when their value fields compare equal
 * with ==, at precedence 7.
 */
package app.document;

public final class EqualityOperator extends OperandCombiner
{
    @Override
    public final BoolValue combine(ComparableValue a0, ComparableValue a1)
    {
        return new BooleanValue(a0.value == a1.value);
    }

    @Override
    public final int precedence()
    {
        return 7;
    }
}
