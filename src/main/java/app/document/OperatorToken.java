package app.document;

/**
 * An operator of a field formula (ECMA-376 17.16.3) or one of its parentheses, as FormulaParser
 * reads it from the text and orders it with its operands. Lower precedence numbers bind tighter;
 * operators of equal precedence group left to right.
 */
public abstract class OperatorToken {

    /** The binding strength: 1 for the unary - and %, then ^, * and /, + and -, the comparisons. */
    public abstract int precedence();

    /**
     * Whether the operator stands before its only operand, as the unary minus does; only such an
     * operator may start a formula.
     */
    public boolean isPrefix() {
        return false;
    }

    /** Whether operators of this precedence group right to left; none of the formula's do. */
    public boolean isRightAssociative() {
        return false;
    }

    /** Whether this is the "(" that opens a group. */
    public boolean opensGroup() {
        return false;
    }

    /** Whether this is the ")" that closes a group. */
    public boolean closesGroup() {
        return false;
    }

    /** An operator's value follows from its operands alone. */
    public boolean isPure() {
        return true;
    }
}
