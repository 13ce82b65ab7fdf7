package app.document;

/**
 * DEFINED of field formulas: 1 when its argument evaluates without error, 0 when it is an error
 * or a name left unresolved (an undefined bookmark). The error itself is not passed on.
 */
public final class DefinedFunction extends BuiltInFunction
{
    @Override
    public final BoolValue evaluate(ArgumentList args)
    {
        BoolValue arg = args.get(0);
        boolean defined = !arg.isError() && !(arg instanceof NamedFont2);
        return new ComparableValue(defined ? 1.0 : 0.0, 0);
    }

    @Override
    public final boolean isVolatile()
    {
        return false;
    }

    @Override
    public final int getMinArgs()
    {
        return 1;
    }

    @Override
    public final int getMaxArgs()
    {
        return 1;
    }
}
