package app.document;

/**
 * A guide formula of one operand, such as "abs x", "sqrt x" or "val x".
 */
public final class UnaryExpression extends Expression {
    public String operand;
    public DoubleMapper function;

    /**
     * parts[0] is the formula type; the operand is parts[1].
     */
    public UnaryExpression(String[] parts, DoubleMapper function) {
        this.operand = operandAt(parts, 1);
        this.function = function;
    }

    @Override
    public final double evaluate(Transformer guides) {
        return function.transform(valueOf(operand, guides));
    }
}
