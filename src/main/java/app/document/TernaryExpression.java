package app.document;

/**
 * A guide formula of three operands, such as "*\/ x y z", "+- x y z" or "?: x y z".
 */
public final class TernaryExpression extends Expression {
    public String first;
    public String second;
    public String third;
    public Combiner2 function;

    /**
     * parts[0] is the formula type; the operands are parts[1] to parts[3].
     */
    public TernaryExpression(String[] parts, Combiner2 function) {
        this.first = operandAt(parts, 1);
        this.second = operandAt(parts, 2);
        this.third = operandAt(parts, 3);
        this.function = function;
    }

    @Override
    public final double evaluate(Transformer guides) {
        return function.compute(valueOf(first, guides), valueOf(second, guides), valueOf(third, guides));
    }
}
