/*
 * Base for functions that fold one or more arguments into a single number. reduce walks the
 * arguments, counts them and tracks the largest precision among them. It feeds each numeric value
 * to accumulate and then calls finish with the count. Subclasses change the result by overriding
 * these hooks, and the defaults leave the starting state of 0.0 unchanged.
 */
package app.document;

import app.render.NumericResult;

public abstract class NodeAggregate extends FunctionNode {
    /**
     * Value used in place of any argument of type 8.
     */
    public BoolValue emptyResult() {
        return new EmptyValue();
    }

    public NumericResult finish(NumericResult state, int count) {
        return state;
    }

    public NumericResult initialState() {
        return new NumericResult(0.0);
    }

    /**
     * Keeps the largest precision seen so far; reduce starts from 0.
     */
    public int mergeMax(int current, ComparableValue comparableValue) {
        return Math.max(current, comparableValue.precision);
    }

    public NumericResult accumulate(NumericResult state, double value) {
        return state;
    }

    /**
     * When true, type 0 arguments still add to the count passed to finish.
     */
    public boolean keepsEmpty() {
        return true;
    }

    public NodeAggregate() {
    }

    @Override
    public final int getMinLength() {
        return 1;
    }

    @Override
    public final int getMaxLength() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public final BoolValue reduce(ArgumentList args) {
        NumericResult state = initialState();
        ArgumentList.ArgumentIterator iterator = new ArgumentList.ArgumentIterator(args);
        int count = 0;
        int maxationError = 0;
        while (iterator.hasNext()) {
            BoolValue value = iterator.nextValue();
            // A type 8 argument is replaced by emptyResult() and then goes through the type checks
            // below.
            if (value.getType() == 8) {
                value = emptyResult();
            }
            if (value.getType() == 0) {
                if (keepsEmpty()) {
                    count++;
                }
            } else {
                count++;
                // Any argument of another type that is not a ComparableValue ends the reduction at
                // once with a syntax error.
                if (!(value instanceof ComparableValue)) {
                    return ErrorValue.syntaxError();
                }
                maxationError = mergeMax(maxationError, (ComparableValue) value);
                state = accumulate(state, value.toDouble());
            }
        }
        NumericResult result = finish(state, count);
        // If finish yields no value, the result is an EmptyValue instead of a number.
        if (!result.hasValue) {
            return new EmptyValue();
        }
        // The result carries the largest precision among the arguments; precisions 2 and 4 give 4.
        return ComparableValue.create(args, result.value, maxationError);
    }

    @Override
    public final boolean isSplittable() {
        return true;
    }
}
