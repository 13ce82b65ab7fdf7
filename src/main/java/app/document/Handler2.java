package app.document;

/**
 * A handler that may know what a field means. HandlerChain asks each in turn; null means the
 * field is not one this handler manages.
 */
public interface Handler2 {

    /**
     * The field's result, or null when this handler does not manage the field.
     */
    BoolValue resolveField(FieldState field);

    /**
     * The field's value, or null when this handler does not manage the field.
     */
    Object resolveFieldValue(FieldState field);
}
