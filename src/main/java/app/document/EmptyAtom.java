package app.document;

/**
 * TRUE of field formulas: takes no arguments and gives the boolean true, as FALSE gives false.
 */
public final class EmptyAtom extends BuiltInFunction
{

    /**
     * The identity ignores optionSet; every empty atom builds the same value.
     */
    @Override
    public final BoolValue evaluate(ArgumentList optionSet)
    {
        return new BooleanValue(true);
    }

    @Override
    public final boolean isVolatile()
    {
        return false;
    }

    /**
     * It takes no arguments.
     */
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
