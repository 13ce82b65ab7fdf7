/*
 * Turns a formula text into a StyleRecord2 that holds a label, an expression node and a repeat
 * flag. createFormula checks its arguments, splits the text on spaces and keeps only the tokens
 * that have text. The first kept token picks both the expression shape (unary, binary or ternary)
 * and the operation object paired with it. The whole token array, type token included, goes to
 * that expression. The registry set in the constructor is only checked for null on this path.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Parses formula text into named formula records.
 * The first token of the text selects the formula type.
 */
public final class FormulaFactory {

    /**
     * Formula type lookup table.
     */
    public FormulaRegistry registry;

    /**
     * Creates a new factory with the default type table.
     */
    public FormulaFactory() {
        super();
        // createFormula throws NullPointerException if this field has been set to null, so it must
        // stay assigned.
        this.registry = new FormulaTypes();
    }

    /**
     * Creates a named formula from its text.
     */
    public final StyleRecord2 createFormula(String code, String label, boolean repeats) {
        if (code == null) {
            throw new NullPointerException("formula");
        }
        if (label == null) {
            throw new NullPointerException("name");
        }
        if ((FormulaTypes) registry == null) {
            throw new NullPointerException();
        }
        // Two passes over the split tokens: the first counts those with text and the second copies
        // them in order, so formulaOperations holds exactly the non-blank tokens; for example,
        // parts ["a", "", "b"] give ia = 2 and formulaOperations ["a", "b"].
        String[] parts = StringUtils.split(code, ' ');
        int j = 0;
        int ia = 0;
        for (String x : parts) {
            if (StringUtil.hasText(x)) {
                ia = ia + 1;
            }
        }
        String[] formulaOperations = new String[ia];
        for (String name2 : parts) {
            if (StringUtil.hasText(name2)) {
                formulaOperations[j] = name2;
                j = j + 1;
            }
        }
        // The check follows the copy, so a text with no non-blank tokens yields a zero-length
        // array and throws here, before index 0 is read.
        if (ia == 0) {
            throw new IllegalArgumentException(StringUtils.format("Bad formula '{0}'.", code)
            + "\r\n"
            + "Parameter name: formula");
        }
        String formulaType = formulaOperations[0];
        Expression expressionNode;
        // The position of the type token in FormulaTypes.TYPES picks the case, and any result
        // outside 0 to 16 reaches default and throws with the token in the message.
        switch (FormulaTypes.TYPES.indexOf(formulaType)) {
            case 0:
                expressionNode = new TernaryExpression(formulaOperations, new ProportionCalc());
                break;
            case 1:
                expressionNode = new TernaryExpression(formulaOperations, new AddOp());
                break;
            case 2:
                expressionNode = new TernaryExpression(formulaOperations, new AverageOp());
                break;
            case 3:
                expressionNode = new TernaryExpression(formulaOperations, new ConditionalOp());
                break;
            case 4:
                expressionNode = new UnaryExpression(formulaOperations, new AbsFunction());
                break;
            case 5:
                expressionNode = new BinaryExpression(formulaOperations, new Atan2Angle());
                break;
            case 6:
                expressionNode = new TernaryExpression(formulaOperations, new CosineScaled());
                break;
            case 7:
                expressionNode = new BinaryExpression(formulaOperations, new CosOp());
                break;
            case 8:
                expressionNode = new BinaryExpression(formulaOperations, new MaxOperator());
                break;
            case 9:
                expressionNode = new BinaryExpression(formulaOperations, new MinOp());
                break;
            case 10:
                expressionNode = new TernaryExpression(formulaOperations, new ModOp());
                break;
            case 11:
                expressionNode = new TernaryExpression(formulaOperations, new PowOp());
                break;
            case 12:
                expressionNode = new TernaryExpression(formulaOperations, new SatOp());
                break;
            case 13:
                expressionNode = new BinaryExpression(formulaOperations, new SinOp());
                break;
            case 14:
                expressionNode = new UnaryExpression(formulaOperations, new SqrtFunction());
                break;
            case 15:
                expressionNode = new BinaryExpression(formulaOperations, new TangentFunction());
                break;
            case 16:
                expressionNode = new UnaryExpression(formulaOperations, new IdentityFunction());
                break;
            default:
                throw new IllegalArgumentException(StringUtils.format("Unknown formula type '{0}'.", formulaType)
                + "\r\n"
                + "Parameter name: formula");
        }
        // The untouched input text is stored, not the filtered tokens, so runs of spaces survive
        // on the expression.
        expressionNode.text = code;
        return new StyleRecord2(label, expressionNode, repeats);
    }
}
