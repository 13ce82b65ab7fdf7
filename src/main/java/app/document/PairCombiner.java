package app.document;

public final class PairCombiner extends OperandCombiner {
    public PairCombiner() {
    }

    @Override
    public final BoolValue combine(ComparableValue a, ComparableValue b) {
        // The result takes the larger precision and the product of the values, e.g. values 2 and 3
        // give 6.
        int m = Math.max(a.precision, b.precision);
        double i = a.value * b.value;
        return ComparableValue.create(a, b, i, m);
    }

    @Override
    public int precedence() {
        return 3;
    }
}
