package app.document;


// Aggregate that keeps the largest value; yields 0 when nothing was accumulated.
public final class ValueFactory2 extends NodeAggregate {
    @Override
    public final DoubleValue initialState() {
        return new DoubleValue();
    }

    @Override
    public final BoolValue emptyResult() {
        return new ComparableValue(0.0);
    }

    /**
     * The first value is taken as is rather than compared with 0, so an all-negative run such as
     * -3, -1 yields -1.
     */
    @Override
    public final DoubleValue accumulate(DoubleValue acc, double val) {
        if (acc.present) {
            acc = new DoubleValue(Math.max(acc.get(), val));
        } else {
            acc = new DoubleValue(val);
        }

        return acc;
    }

    @Override
    public final DoubleValue finish(DoubleValue acc, int size) {
        // 0 appears only when nothing was accumulated at all.
        if (!acc.present) acc = new DoubleValue(0.0);
        return acc;
    }
}
