package app.document;

/**
 * The top margin: a length, a percentage or a number where numbers are allowed.
 */
public final class MarginTopProperty extends LengthPropertyBase {
    public MarginTopProperty() {
        super("margin-top");
    }
}
