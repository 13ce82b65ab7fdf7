package app.document;

/**
 * A guide formula of two operands, such as "max x y", "at2 x y" or "sin x y".
 */
public final class BinaryExpression extends Expression {
    public String first;
    public String second;
    public DoubleFunction function;

    /**
     * parts[0] is the formula type; the operands are parts[1] and parts[2].
     */
    public BinaryExpression(String[] parts, DoubleFunction function) {
        this.first = operandAt(parts, 1);
        this.second = operandAt(parts, 2);
        this.function = function;
    }

    @Override
    public final double evaluate(Transformer guides) {
        return function.apply(valueOf(first, guides), valueOf(second, guides));
    }
}
