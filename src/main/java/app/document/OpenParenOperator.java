package app.document;

/**
 * The "(" of a field formula. It waits on the operator stack until its ")" comes; no operator
 * takes it off before then, so it binds more loosely than any of them.
 */
public final class OpenParenOperator extends OperatorToken {
    @Override
    public int precedence() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean opensGroup() {
        return true;
    }
}
