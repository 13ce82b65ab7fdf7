package app.document;

public final class PairCombiner extends OperandCombiner {
    public PairCombiner() {
    }

    @Override
    public final BoolValue combine(ComparableValue a, ComparableValue b) {
        // The result takes the larger rank and the product of the weights, e.g. weights 2 and 3
        // give 6.
        int m = Math.max(a.rank, b.rank);
        int i = a.weight * b.weight;
        BoolValue s = ComparableValue.combineValues(a, b, i, m);
        return s;
    }

    @Override
    public int arity() {
        return 3;
    }
}
