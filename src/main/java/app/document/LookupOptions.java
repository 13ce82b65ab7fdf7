package app.document;

/**
 * The three flags an IF field's operand is resolved with (ConditionEvaluator hands them to
 * ImageDecoder.resolveOperand): all false where the other side is taken as text, the second set
 * where both sides are resolved as operands. What each flag selects is for the resolver to say;
 * they are kept here in order under neutral names.
 */
public final class LookupOptions {
    public final boolean first;
    public final boolean second;
    public final boolean third;

    public LookupOptions(boolean first, boolean second, boolean third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
