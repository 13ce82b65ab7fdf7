/*
 * Hash key over three flags and two ints, mixed by multiplying by 397 and then applying XOR.
 */
package app.document;

import app.render.NumberToString;

public final class HashKey
{
    @Override
    public final int hashCode()
    {
        int seed = 0;
        seed = NumberToString.flagHash(primary) ^ (seed * 397);
        seed = NumberToString.flagHash(secondary) ^ (seed * 397);
        // this.seed is the field, not the local accumulator of the same name.
        seed = this.seed ^ (seed * 397);
        seed = NumberToString.flagHash(tertiary) ^ (seed * 397);
        seed = level ^ (seed * 397);
        return seed;
    }

    public boolean primary;
    public boolean secondary;
    public boolean tertiary;
    public int seed = 0;
    public int level;
}
