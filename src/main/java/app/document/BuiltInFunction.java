package app.document;

/**
 * A built-in function of field formulas, such as MOD, evaluated over its arguments.
 */
public abstract class BuiltInFunction extends FunctionNode {
    public abstract BoolValue evaluate(ArgumentList args);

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
        return evaluate(args);
    }
}
