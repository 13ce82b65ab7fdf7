/*
 * Aggregate whose result is just the count n passed to finish; the accumulated value is ignored.
 */
package app.document;

import app.render.NumericResult;

public final class SimpleScale extends NodeAggregate
{
    @Override
    public final boolean keepsEmpty()
    {
        return false;
    }

    @Override
    public final NumericResult finish(NumericResult acc, int n)
    {
        return new NumericResult(n);
    }
}
