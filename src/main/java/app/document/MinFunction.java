package app.document;

import app.render.NumericResult;

/**
 * MIN of field formulas: the smallest argument, as MAX (ValueFactory2) keeps the largest; 0 when
 * nothing was accumulated.
 */
public final class MinFunction extends NodeAggregate {
    @Override
    public final NumericResult initialState() {
        return new NumericResult();
    }

    @Override
    public final BoolValue emptyResult() {
        return new ComparableValue(0.0);
    }

    @Override
    public final NumericResult accumulate(NumericResult acc, double val) {
        return new NumericResult(acc.hasValue ? Math.min(acc.value, val) : val);
    }

    @Override
    public final NumericResult finish(NumericResult acc, int size) {
        return acc.hasValue ? acc : new NumericResult(0.0);
    }
}
