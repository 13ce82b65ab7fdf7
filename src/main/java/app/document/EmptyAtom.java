package app.document;

/**
 * An atom without content or width.
 */
public final class EmptyAtom extends AtomBase
{

    /**
     * The identity ignores optionSet; every empty atom builds the same value.
     */
    @Override
    public final BoolValue createIdentity(OptionSet optionSet)
    {
        return new BooleanValue(true);
    }

    @Override
    public final boolean isFlexible()
    {
        return false;
    }

    /**
     * Both widths are 0 and it is not flexible, so it never takes space.
     */
    @Override
    public final int getMinWidth()
    {
        return 0;
    }

    @Override
    public final int getMaxWidth()
    {
        return 0;
    }
}
