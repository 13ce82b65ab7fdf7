package app.document;

/**
 * The context an IF or COMPARE condition is evaluated in: the field whose condition it is, which
 * bookmark lookups and operand resolution start from.
 */
public final class ExprContext {
    public final FieldState source;

    public ExprContext(FieldState source) {
        this.source = source;
    }
}
