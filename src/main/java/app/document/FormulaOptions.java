package app.document;

/**
 * How a formula field's expression is read; FieldCodeEvaluator hands it to the formula evaluator.
 * fieldSyntax: the expression comes from a field code (its "=" taken off).
 */
public final class FormulaOptions {
    public final boolean fieldSyntax;

    public FormulaOptions(boolean fieldSyntax) {
        this.fieldSyntax = fieldSyntax;
    }
}
