package app.document;

import app.render.NumericResult;

/**
 * PRODUCT of field formulas: the arguments multiplied together; PRODUCT(2, 3, 4) is 24.
 */
public final class ProductFunction extends NodeAggregate {
    @Override
    public final NumericResult initialState() {
        return new NumericResult(1.0);
    }

    @Override
    public final NumericResult accumulate(NumericResult state, double value) {
        return new NumericResult(state.value * value);
    }
}
