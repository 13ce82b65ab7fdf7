package app.document;

public final class DataPointCombiner extends OperandCombiner {

    @Override
    public final BoolValue combine(ComparableValue value, ComparableValue anotherValue) {

        // The result keeps the larger precision of the two operands.
        int lineIndex = Math.max(value.precision, anotherValue.precision);

        // The result is the first value minus the second.
        return ComparableValue.create(value, anotherValue, value.value - anotherValue.value, lineIndex);
    }

    @Override
    public final int precedence() {
        return 4;
    }

}
