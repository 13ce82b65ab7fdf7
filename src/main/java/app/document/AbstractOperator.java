package app.document;

/**
 * A field formula function written as an operator over its arguments, such as SIGN.
 */
public abstract class AbstractOperator extends FunctionNode {
    /** Whether any number of arguments from minArgs on is accepted. */
    public abstract boolean isVariadic();

    public abstract int minArgs();

    public abstract int maxArgs();

    public abstract BoolValue evaluate(ArgumentList args);

    @Override
    public final int getMinLength() {
        return minArgs();
    }

    /** No upper limit for a variadic operator. */
    @Override
    public final int getMaxLength() {
        return isVariadic() ? Integer.MAX_VALUE : maxArgs();
    }

    /** An operator's value follows from its arguments alone. */
    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public final BoolValue reduce(ArgumentList args) {
        return evaluate(args);
    }
}
