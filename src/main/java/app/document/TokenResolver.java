package app.document;

import java.util.ArrayList;

/**
 * The hooks a caller of FormulaParser.parse gives it: extra token characters, a pass over the
 * operands before the postfix order is built, and the evaluation of the parsed tree.
 */
public interface TokenResolver {
    /**
     * Whether c, at position in text, ends the current token as a character of the caller's own
     * syntax; the parser then steps past it.
     */
    boolean consume(char c, String text, int position, StringBuilder token);

    /** The operands to use, possibly replaced. */
    ArrayList<Object> resolveOperands(ArrayList<Object> operands, ParseContext context);

    /** The result of the parsed formula text. */
    ExprStack evaluate(ExprStack tree, ParseContext context, String text);
}
