package app.render;

/**
 * Holds a flag and a pair of lists.
 */
public final class PairSpec
{
    /**
     * Public mutable fields; the constructor stores the given lists without copying them.
     */
    public boolean flag;
    public FloatList first;
    public FloatList second;

    public PairSpec(final boolean flag, final int reserved, final FloatList first, final FloatList second)
    {
        super();
        this.flag = flag;
        this.first = first;
        this.second = second;
    }
}
