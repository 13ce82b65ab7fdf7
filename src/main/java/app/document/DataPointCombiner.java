package app.document;

public final class DataPointCombiner extends OperandCombiner {

    @Override
    public final BoolValue combine(ComparableValue value, ComparableValue anotherValue) {

        // The result keeps the larger of the two line indexes.
        int lineIndex = Math.max(value.line, anotherValue.line);

        // The result distance is the first distance minus the second.
        return ComparableValue.create(value, anotherValue, value.distance - anotherValue.distance, lineIndex);
    }

    @Override
    public final int getPriority() {
        return 4;
    }

}
