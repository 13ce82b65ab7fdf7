package app.document;

/**
 * A field formula function evaluated over the values of its arguments, such as ROUND.
 */
public abstract class AbstractFunction extends FunctionNode {
    public abstract BoolValue evaluate(FunctionArgs args);

    /** Whether the result may change between evaluations with the same arguments. */
    public abstract boolean isVolatile();

    public abstract int getMinArgs();

    public abstract int getMaxArgs();

    @Override
    public final int getMinLength() {
        return getMinArgs();
    }

    @Override
    public final int getMaxLength() {
        return getMaxArgs();
    }

    @Override
    public final boolean isCacheable() {
        return !isVolatile();
    }

    @Override
    public final BoolValue reduce(ArgumentList args) {
        FunctionArgs values = new FunctionArgs();
        for (BoolValue value : args.items) {
            values.add(value);
        }
        return evaluate(values);
    }
}
