/*
 * Follows the node aggregate protocol: initialState starts an unset result, accumulate is called
 * once per value, finish closes the result, and emptyResult supplies the value for an empty set.
 */
package app.document;

import app.render.NumericResult;


// Aggregate that keeps the largest value; yields 0 when nothing was accumulated.
public final class ValueFactory2 extends NodeAggregate {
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
        // Example: 3, -2, 7 gives 3, 3, 7. With only -4 and -1 the result is -1, not 0, because
        // the first value is stored as it is.
        if (acc.hasValue) {
            acc = new NumericResult(Math.max(acc.value, val));
        } else {
            acc = new NumericResult(val);
        }

        return acc;
    }

    @Override
    public final NumericResult finish(NumericResult acc, int size) {
        if (!acc.hasValue) acc = new NumericResult(0.0);
        return acc;
    }
}
