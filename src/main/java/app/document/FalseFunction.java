package app.document;

/**
 * FALSE of field formulas: takes no arguments and gives the boolean false (0), as TRUE gives true.
 */
public final class FalseFunction extends BuiltInFunction
{
    @Override
    public final BoolValue evaluate(ArgumentList args)
    {
        return new BooleanValue(false);
    }

    @Override
    public final boolean isVolatile()
    {
        return false;
    }

    @Override
    public final int getMinArgs()
    {
        return 0;
    }

    @Override
    public final int getMaxArgs()
    {
        return 0;
    }
}
