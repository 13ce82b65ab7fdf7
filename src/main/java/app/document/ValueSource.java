package app.document;

/**
 * What a formula operator or function reads its operands from while the formula is evaluated:
 * next gives the next operand's value, evaluate the value of the whole argument.
 */
public interface ValueSource {
    BoolValue next();

    BoolValue evaluate();
}
