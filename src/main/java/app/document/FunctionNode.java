package app.document;

/**
 * A function of a field formula, as FormulaParser builds it: the arguments collected
 * for the call, how many it takes, and its reduction of the evaluated arguments to one value.
 * The function families (AbstractFunction, BuiltInFunction, AbstractOperator) carry these under
 * their own names and hand them on here. Operators (+, <, unary -) are OperatorToken.
 */
public abstract class FunctionNode {
    /** The arguments the parser collected for the call, in call order. */
    public ArgumentList argList = new ArgumentList();

    public abstract int getMinLength();

    public abstract int getMaxLength();

    /** Whether a result may be kept and reused for the same arguments. */
    public abstract boolean isCacheable();

    /** The value of the call over its evaluated arguments. */
    public abstract BoolValue reduce(ArgumentList args);

    /**
     * Whether a reference argument (a cell range, ABOVE, LEFT) is taken as the values it covers;
     * only aggregates such as SUM take references, other functions take single values.
     */
    public boolean isSplittable() {
        return false;
    }

    /** Whether the result depends on the arguments alone. */
    public boolean isPure() {
        return false;
    }
}
