package app.document;

import app.render.NullableDouble;

/**
 * PRODUCT of field formulas: the arguments multiplied together; PRODUCT(2, 3, 4) is 24.
 */
public final class ProductFunction extends NodeAggregate {
    @Override
    public final NullableDouble initialState() {
        return new NullableDouble(1.0);
    }

    @Override
    public final NullableDouble accumulate(NullableDouble state, double value) {
        return new NullableDouble(state.getValue() * value);
    }
}
