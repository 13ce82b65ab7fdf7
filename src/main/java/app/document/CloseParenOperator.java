package app.document;

/**
 * The ")" of a field formula: it takes the operators of its group off the stack down to the "("
 * that opened it. After it, a "-" is a subtraction.
 */
public final class CloseParenOperator extends OperatorToken {
    @Override
    public int precedence() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean closesGroup() {
        return true;
    }
}
