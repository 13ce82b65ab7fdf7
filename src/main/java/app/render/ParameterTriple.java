/*
 * Holds three big integers, filled from p, q and g, plus an optional ByteKey, with equality
 * defined over the three integers only.
 */
package app.render;

import java.math.BigInteger;

public class ParameterTriple
{
    public BigInteger first;
    public BigInteger second;
    public BigInteger third;
    /**
     * Set only by the four-argument constructor, null otherwise, and ignored by equals and
     * hashCode.
     */
    public ByteKey extras;

    public ParameterTriple(BigInteger p, BigInteger q, BigInteger g)
    {
        this.third = g;
        this.first = p;
        this.second = q;
    }

    public ParameterTriple(BigInteger p, BigInteger q, BigInteger g, ByteKey k)
    {
        this.third = g;
        this.first = p;
        this.second = q;
        this.extras = k;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ParameterTriple))
        {
            return false;
        }

        ParameterTriple other = (ParameterTriple)o;

        return other.first.equals(this.first)
            && other.second.equals(this.second)
            && other.third.equals(this.third);
    }

    @Override
    public int hashCode()
    {
        // With hashes third 1, first 2 and second 3: a is 31, b is 31 times 33, or 1023, and the
        // result is 1026.
        int a = 31 * third.hashCode();
        int b = 31 * (a + first.hashCode());
        return b + second.hashCode();
    }
}
