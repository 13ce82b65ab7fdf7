/*
 * Aggregate that averages numeric tokens: accumulate adds each token, finish divides by the count,
 * and precision merges to the largest value seen, with a floor of 2.
 */
package app.document;

import app.render.NumericResult;

public final class ScaleCalculator extends NodeAggregate
{
    @Override
    public final boolean keepsEmpty()
    {
        return false;
    }

    @Override
    public final NumericResult emptyResult()
    {
        return new NumericResult();
    }

    @Override
    public final int mergeMax(int x, ComparableValue token)
    {
        // For example x=0 and precision 1 give 2, while x=3 and precision 5 give 5.
        return Math.max(Math.max(x, token.precision), 2);
    }

    @Override
    public final NumericResult accumulate(NumericResult acc, double token)
    {
        return new NumericResult(acc.value + token);
    }

    @Override
    public final NumericResult finish(NumericResult acc, int n)
    {
        // An accumulator with no value gives an empty result; otherwise a sum of 9 over n=3 gives
        // 3.
        if (!acc.hasValue)
            return new NumericResult();

        return new NumericResult(acc.value / n);
    }
}
