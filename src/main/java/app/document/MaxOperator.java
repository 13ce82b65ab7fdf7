/*
 * Returns the larger of two doubles; on a tie, or when either is NaN, it returns b.
 */
package app.document;

public final class MaxOperator implements DoubleFunction
{
    @Override
    public final double apply(double a, double b)
    {
        if(a>b)
            return a;
        else
            return b;
    }
}
