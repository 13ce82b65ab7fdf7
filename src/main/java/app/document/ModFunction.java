/*
 * A built-in two-argument function that returns the floating-point remainder of its first argument
 * divided by its second, or an error value when the divisor is zero.
 */
package app.document;

public final class ModFunction extends BuiltInFunction
{
    @Override
    public final BoolValue evaluate(ArgumentList args)
    {
        double n1 = args.get(0).toDouble();
        double n2 = args.get(1).toDouble();
        if (n2 == 0.0)
        {
            return new ErrorValue("!Zero Divide");
        }
        else
        {
            ComparableValue valA = (ComparableValue)(args.get(0) instanceof ComparableValue ? args.get(0) : null);
            ComparableValue valB = (ComparableValue)(args.get(1) instanceof ComparableValue ? args.get(1) : null);
            // The result keeps the larger precision, taking 0 for an argument that is not a
            // ComparableValue; 7.5 % 2 with precisions 1 and 0 gives 1.5 with 1 decimal, and -7 %
            // 3 gives -1.
            int decimals = Math.max(valA != null ? valA.precision : 0, valB != null ? valB.precision : 0);
            return ComparableValue.create(args.get(0), args.get(1), n1 % n2, decimals);
        }
    }

    @Override
    public final boolean isVolatile()
    {
        return false;
    }

    @Override
    public final int getMinArgs()
    {
        return 2;
    }

    @Override
    public final int getMaxArgs()
    {
        return 2;
    }
}
