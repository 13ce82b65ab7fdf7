package app.document;

/**
 * The value of a formula or field code that yields nothing: type 0, empty text, the number 0.
 */
public final class EmptyValue extends BoolValue {

    @Override
    public final int getType() {
        return 0;
    }
}
