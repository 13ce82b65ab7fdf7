/*
 * Evaluates a two-operand operator by pulling operands from a ValueSource, returning the first
 * error or name-reference error met, and passing two ComparableValue operands to the subclass's
 * combine.
 */
package app.document;

import app.render.StringUtil;

public abstract class OperandCombiner extends OperatorToken implements ValueFactory {
    @Override
    public final BoolValue create(ValueSource entry) {
        // An error or name in the first operand returns at once, so the second operand is never
        // pulled.
        BoolValue first = entry.next();
        if (first.isError()) {
            return first;
        } else {
            NamedFont2 firstName = NamedFont2.class.isInstance(first) ? (NamedFont2) first : null;
            if (firstName != null) {
                return resolveOperand(firstName);
            } else {
                BoolValue second = entry.next();
                if (second.isError()) {
                    return second;
                } else {
                    NamedFont2 secondName;
                    if (NamedFont2.class.isInstance(second)) {
                        secondName = (NamedFont2) second;
                    } else {
                        secondName = null;
                    }

                    // With no names or errors, combine gets the values in reverse pull order; if
                    // either is not a ComparableValue the result is 0.0.
                    return (BoolValue) (secondName != null ? resolveOperand(secondName) : (!ComparableValue.class.isInstance(first) ? null : (ComparableValue) first) != null ? (!ComparableValue.class.isInstance(second) ? null : (ComparableValue) second) != null ? this.combine((ComparableValue) second, (ComparableValue) first) : new ComparableValue(0.0D) : new ComparableValue(0.0D));
                }
            }
        }
    }

    public static ErrorValue resolveOperand(NamedFont2 operand) {
        // A name such as 3x yields a syntax error; any other, such as Total, yields an
        // undefined-bookmark error carrying the name.
        if (StringUtil.isNotEmpty(operand.name) && Character.isDigit(operand.name.charAt(0))) {
            return ErrorValue.syntaxError();
        } else {
            return ErrorValue.undefinedBookmark(operand.name);
        }
    }

    public abstract BoolValue combine(ComparableValue second, ComparableValue first);
}
