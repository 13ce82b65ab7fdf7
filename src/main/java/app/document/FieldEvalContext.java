package app.document;

/**
 * What a formula field's expression is evaluated against: the field, whose document holds the
 * bookmarks the expression names. FieldCodeEvaluator hands it to the formula evaluator.
 */
public final class FieldEvalContext {
    public final FieldState field;

    public FieldEvalContext(FieldState field) {
        this.field = field;
    }
}
