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
}
